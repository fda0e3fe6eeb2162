/*
 * Runnable posted by LeaguerConfigCallback that copies the static config's reward text into the
 * activity's first privilege label.
 */
package com.iflytek.ihoupkclient;

class PrivilegeTextUpdater implements Runnable {
	final LeaguerConfigCallback mOuter;
	
	PrivilegeTextUpdater(LeaguerConfigCallback outer) {
		mOuter = outer;
	}

	@Override
	public void run() {
		mOuter.mActivity.mPrivilege1Tv.setText(LeaguerActivity.mLeaguerConfig.reward);
	}

}
