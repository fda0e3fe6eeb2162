/*
 * A title-less dialog on a transparent window showing the loading_dialog layout with a message
 * line. Cancellation goes to an OnCancelProgressListener once one is set, and Back also asks
 * PlayerManager to cancel the pending sing request.
 */
package com.iflytek.challenge.control;

import com.iflytek.ihoupkclient.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import cn.weldabex.ui.kickhall.manager.PlayerManager;

public class LoadingDialog extends Dialog implements DialogInterface.OnCancelListener {

	private OnCancelProgressListener cancelListener;

	private TextView messageView;

	@Override
	public void dismiss() {
		// Dismisses only while showing, so calling it on a hidden dialog does nothing.
		if (super.isShowing()) {
			super.dismiss();
		}
	}

	public LoadingDialog(Context context) {
		super(context);

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (cancelListener != null) {
			cancelListener.onCancelProgressBar(this);
		}
	}

	public void setCancelListener(OnCancelProgressListener listener) {
		cancelListener = listener;
		// Registers this dialog as its own cancel listener, which forwards to listener.
		this.setOnCancelListener(this);
	}

	public void setMessage(String message) {
		// messageView exists only after onCreate, which runs on the first show, so call this
		// afterward.
		messageView.setText(message);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		messageView = (TextView) findViewById(R.id.pr_Text_message);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PlayerManager.getInstance().cancelSingRequest();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {
		super.show();
	}

}
