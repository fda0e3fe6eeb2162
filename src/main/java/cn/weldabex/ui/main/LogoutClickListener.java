/*
 * Logs the user out when the confirming dialog button is pressed. It clears stored user and order
 * data and marks the login and both weibo logins false in ChallengePrefs. It then passes the
 * logged-out state to BackGroundService, removes all share accounts, reconnects the web socket and
 * broadcasts "action_log_out". Last, it refreshes the setting screen's platform states.
 */
package cn.weldabex.ui.main;

import android.content.DialogInterface;
import android.content.Intent;

import cn.weldabex.logic.base.WebSocketInvoker;
import cn.weldabex.share.ShareManager;
import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.ihou.app.App;
import com.iflytek.pushmessage.BackGroundService;

class LogoutClickListener implements DialogInterface.OnClickListener {
		final SettingActivity activity;
		LogoutClickListener(SettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// 清空用户数据
			App.clearUserInfo();
			App.clearOrderDataInfo();
			// 设置偏好为未登陆
			ChallengePrefs prefs = ChallengePrefs.getInstance(activity);
			prefs.setLoginState(false);
			prefs.setSinaWeiboLoggedIn(false);
			prefs.setTencentWeiboLoggedIn(false);
			prefs.commit();

			// 停止推送
			Intent pushIntent = new Intent(activity, BackGroundService.class);
			// The service is started rather than stopped; the extra carries the logged-out state
			// as the string "false".
			pushIntent.putExtra("LOGINSTATE", "false");
			activity.startService(pushIntent);

			// 清空power authorize 帐号
			ShareManager.getInstance().removeAllAccounts();
			
			//并发送logout广播
			WebSocketInvoker.getInstance().reconnect();
			Intent intent = new Intent();   
			intent.setAction("action_log_out");   
			activity.sendBroadcast(intent);
			
			activity.refreshPlatformStates();
		}
	};
