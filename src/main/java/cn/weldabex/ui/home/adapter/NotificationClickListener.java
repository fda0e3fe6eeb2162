/*
 * Turns a tap on a notification row into navigation by action code. Codes 901 and 902 reset the
 * shared KickhallConfig singleton, fill it from the holder and start the confirm screen from the
 * adapter's activity; 903 to 906 write into the same singleton, close the menu and show a result
 * tab in MainActivityGroup; 1210 opens the mission screen. Other codes, and 903 or 904 with a
 * result other than 1 or 2, do nothing.
 */
package cn.weldabex.ui.home.adapter;

import android.content.Intent;
import android.view.View;

import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.ui.kickhall.activity.ConfirmVersionAcitivy;
import cn.weldabex.ui.kickhall.activity.DefendFailed;
import cn.weldabex.ui.kickhall.activity.DefendSuccess;
import cn.weldabex.ui.kickhall.activity.KickFailed;
import cn.weldabex.ui.kickhall.activity.KickSuccess;
import cn.weldabex.ui.kickhall.activity.MatchFailed;
import cn.weldabex.ui.kickhall.activity.TooManyPlayer;
import cn.weldabex.ui.main.ContainerLayout;
import cn.weldabex.ui.main.MainActivityGroup;

import com.iflytek.ihoupkclient.MyMissionActivity;

/** 消息条目点击监听 */
class NotificationClickListener implements View.OnClickListener{
	private String actionCode;
	/**
	 * The notification's priority; a value of 0 stops codes 901 and 902.
	 */
	private String resultCode;
	/**
	 * The recycled row holder, read when the tap happens rather than when the listener is built.
	 */
	private NotificationViewHolder holder;
	String resultType;
	/**
	 * The quoted nickname from the adapter, stored as the hoster name for a 904 success and for
	 * 905 and 906.
	 */
	private String targetId;
	final NotificationAdapter adapter;

	public NotificationClickListener(NotificationAdapter adapter,String actionCode,String resultCode,NotificationViewHolder holder,String resultType,
			String targetId) {
		super();
		this.adapter = adapter;
		this.actionCode = actionCode;
		this.resultCode = resultCode;
		this.holder = holder;
		this.resultType=resultType;
		this.targetId=targetId;
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// A result code of 0 shows a toast and returns before KickhallConfig is touched.
		if (actionCode.equals("901")||actionCode.equals("902")){
			if("0".equals(resultCode)){
				((MainActivityGroup) adapter.context).showToast(adapter.context.getString(2131296740));
				return;
			}
			// Only this branch clears the singleton first; the other branches overwrite fields on
			// top of whatever an earlier tap left.
			KickhallConfig.getInstance().clearInstance();
			KickhallConfig.getInstance().setKickType(actionCode.equals("901") ? KickType.NOTICE_HOSTER_KICKED : KickType.NOTICE_KICK_HOSTER_ING);
            KickhallConfig.getInstance().setKickhallId(holder.userId);
            KickhallConfig.getInstance().setResourceName(holder.roomId);
            KickhallConfig.getInstance().setResourceNo(holder.nodeId);
			// Started from adapter.activity after the branches end, so setActivity must have been
			// called on the adapter.
			intent = new Intent(adapter.activity, ConfirmVersionAcitivy.class);
        }else if("903".equals(actionCode)){
        	// Result 1 opens the defend-success tab and result 2 the defend-failed tab.
        	if("1".equals(resultType)){
        		KickhallConfig.getInstance().setKickhallId(holder.userId);
        		KickhallConfig.getInstance().setResourceName(holder.roomId);
        		KickhallConfig.getInstance().setResourceNo(holder.nodeId);
                // Each result branch closes the menu before showing its tab.
                ContainerLayout containerLayout = (ContainerLayout) ((MainActivityGroup) adapter.context).createContentContainer();
                containerLayout.closeMenu();
                ((MainActivityGroup) adapter.context).showTab("defendSuccess",DefendSuccess.class, true, -1, null);
        	}else if("2".equals(resultType)){
        		KickhallConfig.getInstance().setKickhallId(holder.userId);
        		KickhallConfig.getInstance().setResourceName(holder.roomId);
        		KickhallConfig.getInstance().setResourceNo(holder.nodeId);
                ContainerLayout containerLayout = (ContainerLayout) ((MainActivityGroup) adapter.context).createContentContainer();
                containerLayout.closeMenu();
                ((MainActivityGroup) adapter.context).showTab("defendFailed",DefendFailed.class, true, -1, null);
        	}
        }else if("904".equals(actionCode)){
        	 // For 904 the order is reversed: 1 opens the kick-failed tab and 2 the kick-success
        	 // tab, which alone also records the hoster name.
        	 if("1".equals(resultType)){
        		KickhallConfig.getInstance().setKickhallId(holder.userId);
        		KickhallConfig.getInstance().setResourceName(holder.roomId);
        		KickhallConfig.getInstance().setResourceNo(holder.nodeId);
                ContainerLayout containerLayout = (ContainerLayout) ((MainActivityGroup) adapter.context).createContentContainer();
                containerLayout.closeMenu();
                ((MainActivityGroup) adapter.context).showTab("KickFailed",KickFailed.class, true, -1, null);
        	}else if("2".equals(resultType)){
        		KickhallConfig.getInstance().setKickhallId(holder.userId);
        		KickhallConfig.getInstance().setResourceName(holder.roomId);
        		KickhallConfig.getInstance().setResourceNo(holder.nodeId);
        		KickhallConfig.getInstance().setHosterName(targetId);
                ContainerLayout containerLayout = (ContainerLayout) ((MainActivityGroup) adapter.context).createContentContainer();
                containerLayout.closeMenu();
                ((MainActivityGroup) adapter.context).showTab("KickSuccess",KickSuccess.class, true, -1, null);
        	}
        }else if("905".equals(actionCode)){
        	 // 选手过多
        	KickhallConfig.getInstance().setKickerId(holder.hostId);
        	KickhallConfig.getInstance().setKickhallId(holder.userId);
        	KickhallConfig.getInstance().setResourceName(holder.roomId);
        	KickhallConfig.getInstance().setResourceNo(holder.nodeId);
        	KickhallConfig.getInstance().setHosterName(targetId);
            ContainerLayout containerLayout = (ContainerLayout) ((MainActivityGroup) adapter.context).createContentContainer();
        	containerLayout.closeMenu();
        	((MainActivityGroup) adapter.context).showTab(holder.userId+"TooManyPlayer", TooManyPlayer.class, true, -1, null);
        }else if ("906".equals(actionCode)) { // 选手已满
        	// As in 905, the kicker id comes from hostId and the tab name is prefixed with the
        	// holder's userId.
        	KickhallConfig.getInstance().setKickerId(holder.hostId);
        	KickhallConfig.getInstance().setKickhallId(holder.userId);
        	KickhallConfig.getInstance().setResourceName(holder.roomId);
        	KickhallConfig.getInstance().setResourceNo(holder.nodeId);
        	KickhallConfig.getInstance().setHosterName(targetId);
            ContainerLayout containerLayout = (ContainerLayout) ((MainActivityGroup) adapter.context).createContentContainer();
        	containerLayout.closeMenu();
        	((MainActivityGroup) adapter.context).showTab(holder.userId+"MatchFailed", MatchFailed.class, true, -1, null);
        } 
		else if ("1210".equals(actionCode)) {
			// Started right away from adapter.context; intent stays null here.
			Intent intent1 = new Intent(adapter.context, MyMissionActivity.class);
			adapter.context.startActivity(intent1);
		}
		// Only the 901 and 902 path assigns intent.
		if (intent!=null) {
			 adapter.activity.startActivity(intent);
		}
	}
}
