/*
 * Runnable scheduled after a failed verification code request; it requests the code again for the
 * same order.
 */
package com.iflytek.ihoupkclient;

class VerifyCodeRetryAfterError implements Runnable{
	
	final VerifyCodePollCallback mOuter;
	
	VerifyCodeRetryAfterError(VerifyCodePollCallback outer) {
		mOuter = outer;
	}

	@Override
	public void run() {
		mOuter.mActivity.getVerifyCode(mOuter.mOrderNo);

	}

}
