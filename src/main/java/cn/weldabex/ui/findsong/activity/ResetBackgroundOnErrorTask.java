/*
 * Runs on the UI thread when playback fails and puts the listener's button back to a fixed
 * background.
 */
package cn.weldabex.ui.findsong.activity;

class ResetBackgroundOnErrorTask implements Runnable {

	final WorkPlayListener listener;

	ResetBackgroundOnErrorTask(WorkPlayListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.button.setBackgroundResource(2130838004);
	}
}
