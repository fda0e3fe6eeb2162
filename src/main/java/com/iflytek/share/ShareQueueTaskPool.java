package com.iflytek.share;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A worker thread that runs the queued share tasks one after another until stopPool().
 */
public class ShareQueueTaskPool extends Thread {
	private final LinkedBlockingQueue<ShareTask> mTasks = new LinkedBlockingQueue<ShareTask>();
	private volatile boolean mStopped = false;

	public void addTask(ShareTask task) {
		// The queue is unbounded, so offer never drops a task; tasks run in the order added.
		mTasks.offer(task);
	}

	public void stopPool() {
		mStopped = true;
		// interrupt wakes a take() waiting for work; the flag itself is checked only between
		// tasks.
		interrupt();
	}

	@Override
	public void run() {
		while (!mStopped) {
			try {
				mTasks.take().run();
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
