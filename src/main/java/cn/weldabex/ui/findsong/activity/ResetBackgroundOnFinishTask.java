/*
 * Runs on the UI thread when playback finishes and gives the button the same background as the
 * error case.
 */
package cn.weldabex.ui.findsong.activity;

class ResetBackgroundOnFinishTask implements Runnable {

	final WorkPlayListener listener;

	ResetBackgroundOnFinishTask(WorkPlayListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.button.setBackgroundResource(2130838004);
	}
}
