/*
 * Moves the listener's seek bar back to zero and invalidates it so the reset position is drawn.
 */
package cn.weldabex.ui.findsong.activity;

class ResetProgressTask implements Runnable {

	final WorkPlayListener listener;

	ResetProgressTask(WorkPlayListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.seekBar.setProgress(0);
		listener.seekBar.invalidate();
	}
}
