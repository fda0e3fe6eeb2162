/*
 * Timer task that counts down from 60. It posts each value to the activity's handler, because
 * run() executes on the Timer's own thread and not on the thread that owns the views.
 */
package cn.weldabex.ui.kickhall.activity;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    int counter;
    final GetCodeCallback callback;

    CountdownTask(GetCodeCallback getcodecallback) {
		this.callback = getcodecallback;
		counter = 60;
	}

	public void run() {
        Message message = callback.activity.mHandler.obtainMessage();
        // The value is posted before the decrement. The first run sends 60, the sixtieth sends 1
        // with what 1, and the sixty-first sends 0 with what 2.
        int i = counter;
        counter = i - 1;
        message.arg1 = i;
        if (message.arg1 > 0)
            message.what = 1;
        else
            message.what = 2;
        callback.activity.mHandler.sendMessage(message);
    }

}
