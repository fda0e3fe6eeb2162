/*
 * Forwards every click on the attached view to the edit activity's onActionClicked handler.
 */
package com.iflytek.diyring;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	RingdroidEditActivity activity = null;
	ActionClickListener(RingdroidEditActivity a){
		this.activity = a;
	}
	
	public void onClick(View sender) {
		activity.onActionClicked();
	}
}
