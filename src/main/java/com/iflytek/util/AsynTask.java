package com.iflytek.util;

import android.os.Handler;
import android.os.Message;

public class AsynTask implements Runnable {
	private int index = 0;
	private volatile boolean mIsRun;
	private final int mStart = 0;
	private final int mFinish = 1;
	IAsynTaskListener mAsynTaskListener;
	/**
	 * Built with the constructing thread's Looper, so the task must be created on a thread that
	 * has one.
	 */
	private MyHandler mMyHandler = new MyHandler(this);

	public AsynTask() {

	}

	public AsynTask(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public void run() {
		if (mAsynTaskListener != null) {
			mAsynTaskListener.onExecuteTask(this);
		}
		// Sent from the worker thread; the handler delivers onFinishTask on the thread that
		// created this task. A task stopped meanwhile has had its finish from stopTask.
		if (mIsRun) {
			mMyHandler.sendEmptyMessage(mFinish);
		}
	}

	public void setAsynTaskListener(IAsynTaskListener mAsynTaskListener) {
		this.mAsynTaskListener = mAsynTaskListener;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void startTask() {
		if (!mIsRun) {
			mIsRun = true;
		}
		mMyHandler.sendEmptyMessage(mStart);
		new Thread(this).start();
	}

	public void stopTask() {
		if (mIsRun) {
			mIsRun = false;
		}
		// stopTask does not halt the worker; onFinishTask comes now, not again when it ends.
		mMyHandler.sendEmptyMessage(mFinish);
	}

	public interface IAsynTaskListener {
		public void onStartTask(AsynTask task);

		public void onExecuteTask(AsynTask task);

		public void onFinishTask(AsynTask task);
	}

	public static class MyHandler extends Handler {
		final AsynTask outer;

		public MyHandler(AsynTask asynTask) {
			outer = asynTask;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 0 and 1 match mStart and mFinish.
			case 0:
				if (outer.mAsynTaskListener != null) {
					outer.mAsynTaskListener.onStartTask(outer);
				}
				break;
			case 1:
				if (outer.mAsynTaskListener != null) {
					outer.mAsynTaskListener.onFinishTask(outer);
				}
				break;
			}
		}
	}
}
