/*
 * Click handler for the feedback screen that simply finishes the activity on any click.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

class FeedbackCloseClickListener implements View.OnClickListener {

	final FeedbackActivity activity;
	
	FeedbackCloseClickListener(FeedbackActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
