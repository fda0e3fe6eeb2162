/*
 * Turns the countdown messages into updates of the activity's get-code button, so the timer ticks
 * reach the views only through this handler.
 */
package cn.weldabex.ui.kickhall.activity;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

    final QualifiedToKickHall activity;

     CountdownHandler(QualifiedToKickHall qualifiedtokickhall) {
		this.activity = qualifiedtokickhall;
	}

	public void handleMessage(Message msg) {
		// Any what other than 1 ends the countdown. CountdownTask sends 2 once its counter reaches
		// 0.
		if (1 != msg.what) {
			activity.mTimer.cancel();
			activity.mGetCodeBtn.setText("获取验证码");
			activity.mGetCodeBtn.setEnabled(true);
			activity.mGetCodeBtn.setBackgroundResource(2130837639);
		} else {
			activity.mGetCodeBtn.setText(String.format(activity.getString(2131296356),
					msg.arg1));
		}
	}
}
