/*
 * Keeps ReimbursementActivity.mReason1 in step with the first reason checkbox. Checking copies the
 * current text of mReasonTv1 into the field, and unchecking resets it to an empty string, so the
 * field holds the reason text only while the box is checked.
 */
package com.iflytek.ihoupkclient;

import android.widget.CompoundButton;

class ReimbursementReason1CheckListener implements CompoundButton.OnCheckedChangeListener {

    final ReimbursementActivity activity;

    /**
     * 封装方法：保存被选中的原因描述到1号原因变量中
     * 
     */
    ReimbursementReason1CheckListener(ReimbursementActivity activit) {
        activity = activit;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton ,
     * boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.mReason1 = activity.mReasonTv1.getText().toString();
        } else {
            activity.mReason1 = "";
        }
    }

}
