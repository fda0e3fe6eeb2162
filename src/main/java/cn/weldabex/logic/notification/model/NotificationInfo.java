/*
 * Holds the parsed fields of one pushed notification and turns them into PendingIntents that
 * broadcast a single click action when the notification is tapped. Each create method copies a
 * different subset of fields into a Bundle under upper-case keys, so the receiver has to read the
 * keys that match the method that built the intent. Every method derives the request code from
 * tagId in the same way and passes flags 0 to PendingIntent.getBroadcast. receiverTime is private
 * and reaches the intents only through setReceiverTime. Call that setter before building room,
 * result, host, response or comment intents; otherwise the empty default is sent.
 */
package cn.weldabex.logic.notification.model;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NotificationInfo {
	public String category = ""; // 通知类型
	public boolean isRead = false; // 是否已读
	public boolean isSilent = false;
	public String typeId; // 通知标记id
	public String priority = "1"; // 提示优先级
	/**
	 * Private, unlike the other fields. It is written only through setReceiverTime and read only
	 * when intents are built under the RECEIVERTIME key.
	 */
	private String receiverTime = ""; // 接受时间
	/**
	 * Besides travelling as TAGID, every create method parses it as an integer to get the
	 * PendingIntent request code.
	 */
	public String tagId;// 通知id
	public String channel; // 通道
	public String icon; // 通知图标
	public String title; // 通知时临时名称
	public String subtitle; // 通知时临时提示
	public String ticker; // 通知时临时提示
	public String sound;
	public String summary;
	public String content;
	public String sourceId = ""; // 通知来源
	/**
	 * 历史登录返回码
	 */
	public String result;
	/**
	 * 历史登录房间号
	 */
	public String resNo;
	/**
	 * 历史登录房间名称
	 */
	public String resName;
	public String hHashId;
	public String hId;
	public String hNick;
	
	/**
	 * 主持人信息
	 */
	public String khashId;
	public String kId;
	public String kNick;
	
	/**
	 * 提问信息
	 */
	public String qId;
	
	/**
	 * 点评页面
	 */
	public String pageShowType;
	public String pageUrl;
	public String extra_data;
	/*************** 评论通知 **********************/
	public String cId = ""; // 评论id
	public String rHashId = ""; // 评论作者hashid
	public String rNick = ""; // 评论作者昵称
	public String appId = ""; // 应用id（评论所属的应用）
	public String oIdent = ""; // 标签
	public String oName = ""; // 标签名称
	public String commentHashId = ""; // 被回复人的hashid
	public String commentNick = ""; // 被回复人的昵称
	public String parentId = ""; // 父评论id
	
	public String bodyText = "";	// 信息内容
	public String linkUrl = "";		// 跳转链接，用于系统通知
	public String imageUrl = "";	// 图片展示链接，用于系统通知
	public String remark = "";		// 评论信息
	

	/**
	 * ========= notification 跳转 ====================
	 */
	
	public PendingIntent createAnnouncementIntent(Context context) {
		// The announcement variant carries only the tag, the page fields, the title and an
		// Announcements flag set to true, which sets it apart from the other intents built here.
		// It omits TYPEID and RECEIVERTIME.
		Intent intent = new Intent("com.iflytek.ihouclient_notificationclick");
		Bundle data = new Bundle();
		data.putString("TAGID", tagId);
		data.putBoolean("Announcements", true);
		data.putString("PageShowType", pageShowType);
		data.putString("PageUrl", pageUrl);
		data.putString("Title", title);
		intent.putExtras(data);
		// Falls back to 0 when tagId is null or is not a decimal integer. For example, "12" gives
		// 12, but "n12" throws NumberFormatException, which is printed and leaves 0, so all such
		// notifications share request code 0.
		int requestCode = 0;
		try {
			requestCode = Integer.valueOf(tagId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With flags 0, a PendingIntent whose action and request code match an existing one counts
		// as equal whatever its extras. The system then returns the existing one, and the extras
		// it was first created with stay in effect.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
		return pendingIntent;
	}
	
	/**
	 * Call this before the create methods that send RECEIVERTIME. A null argument is stored and
	 * sent as null.
	 */
	public void setReceiverTime(String time) {
		this.receiverTime = time;

	}
	
	/**
	 * 获得点击通知intent
	 */
	public PendingIntent createRoomIntent(Context context) {
		Intent intent = new Intent("com.iflytek.ihouclient_notificationclick");
		Bundle data = new Bundle();
		data.putString("TYPEID", typeId);
		data.putString("TAGID", tagId);
		data.putString("RECEIVERTIME", receiverTime);
		data.putString("KHASHID", khashId);
		data.putString("KNICK", kNick);
		data.putString("HHASHID", hHashId);
		data.putString("HNICK", hNick);
		data.putString("KID", kId);
		data.putString("QID", qId);
		data.putString("HID", hId);
		data.putString("RESNO", resNo);
		data.putString("RESNAME", resName);
		data.putString("RESULT", result);
		intent.putExtras(data);
		int requestCode = 0;
		try {
			requestCode = Integer.valueOf(tagId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
		return pendingIntent;
	}
	
	/**
	 * 获得 result 类的 intent，和历史类别的 intent 一致
	 * @param context
	 * @return
	 */
	public PendingIntent createResultIntent(Context context) {
		// Builds a Bundle with exactly the same keys and values as createRoomIntent, so the
		// receiver cannot tell the two apart by their extras.
		Intent intent = new Intent("com.iflytek.ihouclient_notificationclick");
		Bundle data = new Bundle();
		data.putString("TYPEID", typeId);
		data.putString("TAGID", tagId);
		data.putString("RECEIVERTIME", receiverTime);
		data.putString("KHASHID", khashId);
		data.putString("KNICK", kNick);
		data.putString("HHASHID", hHashId);
		data.putString("HNICK", hNick);
		data.putString("KID", kId);
		data.putString("QID", qId);
		data.putString("HID", hId);
		data.putString("RESNO", resNo);
		data.putString("RESNAME", resName);
		data.putString("RESULT", result);
		intent.putExtras(data);
		int requestCode = 0;
		try {
			requestCode = Integer.valueOf(tagId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
		return pendingIntent;
	}
	
	// 获得 host 课堂intent 
	public PendingIntent createHostIntent(Context context) {
		Intent intent = new Intent("com.iflytek.ihouclient_notificationclick");
		Bundle data = new Bundle();
		data.putString("TYPEID", typeId);
		data.putString("TAGID", tagId);
		data.putString("RECEIVERTIME", receiverTime);
		data.putString("KHASHID", khashId);
		data.putString("KNICK", kNick);
		data.putString("HHASHID", hHashId);
		data.putString("HNICK", hNick);
		data.putString("KID", kId);
		data.putString("QID", qId);
		data.putString("HID", hId);
		data.putString("RESNO", resNo);
		data.putString("RESNAME", resName);
		data.putString("RESULT", result);
		// Sends hNick a second time under another key. This is the only difference from the extras
		// of createRoomIntent.
		data.putString("HOSTNICKNAME", hNick);
		intent.putExtras(data);
		int requestCode = 0;
		try {
			requestCode = Integer.valueOf(tagId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
		return pendingIntent;
	}
	
	
	/**
	 * 获得评论 intent
	 * @param context
	 */
	public PendingIntent createResponseIntent(Context context) {
		Intent intent = new Intent("com.iflytek.ihouclient_notificationclick");
		Bundle data = new Bundle();
		data.putString("TYPEID", typeId);
		data.putString("TAGID", tagId);
		data.putString("RECEIVERTIME", receiverTime);
		data.putString("CID", cId);
		// Unlike createCommentIntent, this sends the comment author's hash id and nickname
		// (RHASHID, RNICK) rather than the replied-to user's COMMENTHASHID and COMMENTNICK.
		data.putString("RHASHID", rHashId);
		data.putString("RNICK", rNick);
		data.putString("APPID", appId);
		data.putString("OIDENT", oIdent);
		data.putString("ONAME", oName);
		data.putString("PARENTID", parentId);
		intent.putExtras(data);
		int requestCode = 0;
		try {
			requestCode = Integer.valueOf(tagId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
		return pendingIntent;
	}
	
	/**
	 * 获得点赞 intent
	 * @param context
	 */
	public PendingIntent createCommentIntent(Context context) {
		Intent intent = new Intent("com.iflytek.ihouclient_notificationclick");
		Bundle data = new Bundle();
		data.putString("TYPEID", typeId);
		data.putString("TAGID", tagId);
		data.putString("RECEIVERTIME", receiverTime);
		data.putString("CID", cId);
		// Sends the replied-to user's hash id and nickname where createResponseIntent sends the
		// comment author's. The remaining comment keys are the same in both.
		data.putString("COMMENTHASHID", commentHashId);
		data.putString("COMMENTNICK", commentNick);
		data.putString("APPID", appId);
		data.putString("OIDENT", oIdent);
		data.putString("ONAME", oName);
		data.putString("PARENTID", parentId);
		intent.putExtras(data);
		int requestCode = 0;
		try {
			requestCode = Integer.valueOf(tagId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
		return pendingIntent;
	}
	
	
}
