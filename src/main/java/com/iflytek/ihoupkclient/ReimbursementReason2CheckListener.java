/*
 * Mirrors the second reason checkbox into ReimbursementActivity.mReason2. The text of mReasonTv2
 * is read only at the moment the box is checked, so later changes to that text view are picked up
 * only when the box is checked again. Unchecking clears the field to an empty string.
 */
package com.iflytek.ihoupkclient;

import android.widget.CompoundButton;

/**
 * 保存原因二的控件被选中变量为原因字符串
 * 
 * 
 */
class ReimbursementReason2CheckListener implements CompoundButton.OnCheckedChangeListener {

    final ReimbursementActivity activity;

    ReimbursementReason2CheckListener(ReimbursementActivity act) {
        activity = act;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton , boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.mReason2 = activity.mReasonTv2.getText().toString();
        } else {
            activity.mReason2 = "";
        }
    }

}
