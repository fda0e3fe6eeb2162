/*
 * A title-less transparent loading dialog that dismisses itself after a timeout and tells an
 * OnTimeoutListener. show posts message 0 to a TimeoutHandler, which calls notifyTimeout; dismiss
 * removes that pending message.
 */
package com.iflytek.challenge.control;

import com.iflytek.ihoupkclient.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class TimeoutDialog extends Dialog {
	// 传给超时回调的代码，从未赋值，始终为0
	private int mTimeoutCode;
	/**
	 * Bound to the looper of the thread that constructs the dialog, where notifyTimeout then runs.
	 */
	private Handler mHandler = new TimeoutHandler(this);

	private int mTimeout = -1;
	private OnTimeoutListener mListener = null;
	public TimeoutDialog(Context context) {
		this(context, 0);
	}
	
	public TimeoutDialog(Context context, int nTimeout) {
		super(context);
		
		mTimeout = nTimeout;
	}
	
	final void notifyTimeout() {
		if (mListener != null) {
			// Nothing happens unless a listener is set and the dialog is still showing; it
			// dismisses before notifying.
			if (this.isShowing()) {
				dismiss();
				mListener.onTimeout(this, mTimeoutCode);
			}
		}
	}

	public void setTimeoutListener(OnTimeoutListener listener) {
		mListener = listener;
	}

	@Override
	public void dismiss() {
		mHandler.removeMessages(0);
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	@Override
	public void show() {
		// A timeout of 0 means 30000 ms; a negative one shows the dialog without a timer.
		if (mTimeout == 0) {
			mTimeout = 30000;
		}
		if (mTimeout > 0) {
			mHandler.sendEmptyMessageDelayed(0, mTimeout);
		}
		super.show();
	}


}
