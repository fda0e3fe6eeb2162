package com.iflytek.datastructure;

/**
 * One entry of the login screen's list: its label, icon and login type.
 */
public class LoginInfo {
	private String mName;
	private int mIconId;
	private LoginType mLoginType;

	/**
	 * Values are fixed here and there are no setters, so an entry never changes.
	 */
	public LoginInfo(String name, int iconId, LoginType loginType) {
		mName = name;
		mIconId = iconId;
		mLoginType = loginType;
	}

	public String getName() {
		return mName;
	}

	public int getIconId() {
		return mIconId;
	}

	public LoginType getLoginType() {
		return mLoginType;
	}
}
