package com.iflytek.datastructure;

/**
 * The ways to log in offered on the login screen.
 */
public enum LoginType {
	/**
	 * Reordering these changes their ordinal() values.
	 */
	MobileLogin, PkLogin, QQLogin, SinaLogin
}
