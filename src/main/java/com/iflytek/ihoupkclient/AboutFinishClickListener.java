/*
 * Click listener that closes the stored about screen by finishing that activity whenever the bound
 * view is tapped.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

class AboutFinishClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutFinishClickListener(AboutActivity finshActivity) {
		activity = finshActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
