/*
 * Click handler for the three PK tabs that ignores a click on the tab already selected. Any other
 * click resets the visible positions, moves the selection to the clicked tab and lets the activity
 * process it.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

class PkTabClickListener implements View.OnClickListener {
	final PkDetailInfoActivity activity;

	PkTabClickListener(PkDetailInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each flag is true only when the clicked view is the tab that is already selected.
		boolean current0 = activity.mPkIngBtn.isSelected()
				&& v.getId() == R.id.pk_ing_btn;
		boolean current1 = activity.mWaitingForPkBtn.isSelected()
				&& v.getId() == R.id.wait_for_pk_btn;
		boolean current2 = activity.mPkSquareBtn.isSelected()
				&& v.getId() == R.id.pk_square_btn;
		boolean isSelectedButtonClick = current0 || current1 || current2;
		if (!isSelectedButtonClick) {
			activity.resetVisiblePosition();
			activity.changeButtonSelected(v.getId());
			activity.processButtonClick(v);
		}
	}
}
