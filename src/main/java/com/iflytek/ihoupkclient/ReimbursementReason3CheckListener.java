/*
 * Mirrors the third reason checkbox into ReimbursementActivity.mReason3. The text of mReasonTv3 is
 * copied only when the box becomes checked, so later changes to that text view are picked up only
 * when the box is checked again. Unchecking clears the field to an empty string.
 */
package com.iflytek.ihoupkclient;

import android.widget.CompoundButton;

/**
 * 保存原因三的控件被选中变量为原因字符串
 * 
 * 
 */
class ReimbursementReason3CheckListener implements CompoundButton.OnCheckedChangeListener {

    final ReimbursementActivity activity;

    ReimbursementReason3CheckListener(ReimbursementActivity act) {
        this.activity = act;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton , boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.mReason3 = activity.mReasonTv3.getText().toString();
        } else {
            activity.mReason3 = "";
        }
    }

}
