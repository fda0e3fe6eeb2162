/*
 * Runnable that turns a buffering percentage into the seek bar's secondary progress and marks the
 * activity as buffering.
 */
package com.iflytek.ihoupkclient;

/**
 * <p>描述：缓冲区进度提示事件</p>
 */
class BufferProgressRunnable implements Runnable {
	final AppreciateActivity activity;
	final int bufferPercent;

	BufferProgressRunnable(AppreciateActivity activity, int bufferPercent) {
		super();
		this.activity = activity;
		this.bufferPercent = bufferPercent;
	}

	@Override
	public void run() {
		// Multiplies before dividing so integer division keeps precision: a max of 1000 and 45
		// percent give 450.
		activity.mSeekBar
				.setSecondaryProgress(activity.mSeekBar.getMax()
						* bufferPercent / 100);
		activity.mIsBuffer = true;
	}
}
