/*
 * Turns a pushed NotificationInfo into an Android status-bar notification. showNotification first
 * stamps the receive time. It then picks the title, text and PendingIntent from typeId, and for
 * some types from result as well. It builds the Notification through buildNotification and posts
 * it under tagId parsed as an integer, so a later message with the same tagId replaces the earlier
 * one. The method is static synchronized, so concurrent callers post one at a time.
 */
package com.iflytek.pushmessage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import cn.weldabex.logic.notification.model.NotificationInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import com.iflytek.ihoupkclient.R;

public class NotificationHelper {
	/**
	 * Uses the legacy Notification constructor and setLatestEventInfo; FLAG_AUTO_CANCEL removes
	 * the notification once it is tapped, and DEFAULT_SOUND plays the system sound when it is
	 * posted.
	 */
	private static Notification buildNotification(Context context, String tickerText, String contentTitle, String contentText, PendingIntent pendingIntent) {
		int lIcon = R.drawable.push_notify_icon;
		Notification notification = new Notification(lIcon, tickerText, System.currentTimeMillis());
		notification.setLatestEventInfo(context, contentTitle, contentText, pendingIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		return notification;
	}

	private static String getCurrentTimeString() {
		Date date = new Date();
		// A new formatter is made on every call, so no SimpleDateFormat instance is shared between
		// threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}
	
	/**
	 * 取消所有的notification
	 * @param context
	 */
	public static void cancelAllNotifications(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}
	
	public static synchronized void showNotification(Context context, NotificationInfo notificationInfo)  {
		// A null input posts nothing and leaves the receive time unset.
		if (notificationInfo == null) {
			return;
		}

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Stamped before the type checks, so it is set even when no branch below posts anything.
		notificationInfo.setReceiverTime(getCurrentTimeString());
		
		// 创建通知
		final Notification notify;
		// Putting the constant first lets a null typeId fall through every branch without
		// throwing.
		if ("902".equals(notificationInfo.typeId)) {
			PendingIntent pendingIntent = notificationInfo.createRoomIntent(context);
			notify = buildNotification(context, context.getResources().getString(R.string.app_name), "踢馆", 
					String.format(context.getString(R.string.notification_room_delete_content), notificationInfo.hNick, notificationInfo.resName),
					pendingIntent);
			// Integer.valueOf throws NumberFormatException when tagId is not numeric, and then
			// nothing is posted.
			nm.notify(Integer.valueOf(notificationInfo.tagId), notify);
		} else if ("903".equals(notificationInfo.typeId)) { // 踢馆答辩通知
			// Only result "1" is shown for this type; any other result posts nothing.
			if ("1".equals(notificationInfo.result)) {
				PendingIntent pendingIntent = notificationInfo.createResultIntent(context);
				 notify = buildNotification(context, context.getResources().getString(R.string.app_name), "踢馆", 
						 notificationInfo.kNick + "向你发起的关于" + notificationInfo.resName + "的踢馆挑战，你守擂成功", 
						 pendingIntent);
				 nm.notify(Integer.valueOf(notificationInfo.tagId), notify);
			}
		} else if ("904".equals(notificationInfo.typeId)) { // 踢馆结果通知
			// Result "2" uses createResultIntent and result "1" uses createHostIntent; any other
			// result posts nothing.
			if ("2".equals(notificationInfo.result)) {
				PendingIntent pendingIntent = notificationInfo.createResultIntent(context);
				 notify = buildNotification(context, context.getResources().getString(R.string.app_name), "踢馆", 
						 "你向" + notificationInfo.hNick + "发起的关于" + notificationInfo.resName + "的踢馆挑战，你踢馆成功", 
						 pendingIntent);
				 nm.notify(Integer.valueOf(notificationInfo.tagId), notify);
			} else if ("1".equals(notificationInfo.result)) {
				PendingIntent pendingIntent = notificationInfo.createHostIntent(context);
				 notify = buildNotification(context, context.getResources().getString(R.string.app_name), "踢馆",
						 "你向" + notificationInfo.hNick + "发起的关于" + notificationInfo.resName + "的踢馆挑战，你踢馆失败",  
						 pendingIntent);
				 nm.notify(Integer.valueOf(notificationInfo.tagId), notify);
			}
		} else if ("1001".equals(notificationInfo.typeId)) { // 回复
			PendingIntent pendingIntent = notificationInfo.createCommentIntent(context);
			notify = buildNotification(context, context.getResources().getString(R.string.app_name), "评论",
					notificationInfo.rNick + "回复了你", pendingIntent);
			nm.notify(Integer.valueOf(notificationInfo.tagId), notify);
		} else if ("1002".equals(notificationInfo.typeId)) { // 评论
			PendingIntent pendingIntent = notificationInfo.createResponseIntent(context);
			notify = buildNotification(context, context.getResources().getString(R.string.app_name), "评论",
					notificationInfo.commentNick + "评论了你", pendingIntent);
			nm.notify(Integer.valueOf(notificationInfo.tagId), notify);
		} else if ("901".equals(notificationInfo.typeId)) {
			PendingIntent pendingIntent = notificationInfo.createRoomIntent(context);
			notify = buildNotification(context, context.getResources().getString(R.string.app_name), "踢馆", 
					String.format(context.getString(R.string.notification_message_room_replace_content), notificationInfo.kNick, notificationInfo.resName),
					pendingIntent);
			nm.notify(Integer.valueOf(notificationInfo.tagId), notify);
		} else if (notificationInfo.isSilent) {
			PendingIntent pendingIntent = notificationInfo.createAnnouncementIntent(context);
			notify = buildNotification(context, context.getResources().getString(R.string.app_name), 
					notificationInfo.title, notificationInfo.result,
					pendingIntent);
			nm.notify(Integer.valueOf(notificationInfo.tagId), notify);
		}
	}
}
