/*
 * A ProgressDialog that cancels itself when Back is pressed, so cancel listeners fire, then passes
 * the key on to default handling.
 */
package com.iflytek.challenge.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

public class CancelableProgressDialog extends ProgressDialog {

	public CancelableProgressDialog(Context context) {
		super(context);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancel();
		}
		return super.onKeyDown(keyCode, event);
	}


}
