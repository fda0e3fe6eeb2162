/*
 * Runs on the UI thread after a successful code check: it hides the verification area, restores
 * the plain phone-field background and empties the code field.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

class ResetVerificationRunnable implements Runnable
{
    final VerifyCodeRequestListener owner;

    ResetVerificationRunnable(VerifyCodeRequestListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.activity.mVerificationView.setVisibility(View.GONE);
        owner.activity.mPhoneView.setBackgroundResource(R.drawable.usercenter_edit_bg);
        owner.activity.mVerifiedCodeEdite.setText("");
    }
}
