/*
 * Runnable scheduled after a reply without a code; it requests the code again for the same order.
 */
package com.iflytek.ihoupkclient;

class VerifyCodeRetryAfterPoll implements Runnable{
	
	final VerifyCodePollCallback mOuter;
	
	VerifyCodeRetryAfterPoll(VerifyCodePollCallback outer) {
		mOuter = outer;
	}

	@Override
	public void run() {
		mOuter.mActivity.getVerifyCode(mOuter.mOrderNo);

	}

}
