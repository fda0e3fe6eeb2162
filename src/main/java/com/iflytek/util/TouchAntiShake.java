/*
 * Filters rapid repeat touches with one static timestamp shared by every caller.
 */
package com.iflytek.util;

/**
 * 类说明：用于防抖动(Android SDK)，也就是过滤出想要快速连续时间
 */
public final class TouchAntiShake {
	private static final long DEFAULT_ANTI_SHAKE_SPAN = 300;
	private static long	mPrevTouchTime	= 0;

	/**
	 * 方法说明：功能描述 触屏防抖动，如果onTouch事件间隔大于300ms，则返回true，否则返回false
	 * 返回类型：boolean
	 */
	public static boolean canTouch() {
		return canTouch(DEFAULT_ANTI_SHAKE_SPAN);
	}

	/**
	 * 方法说明：功能描述 触屏防抖动，如果onTouch事件间隔大于ms，则返回true，否则返回false
	 * 参数说明:@param ms：时间阀值
	 * 返回类型：boolean
	 */
	public static boolean canTouch(long ms) {
		long time = System.currentTimeMillis();
		// A rejected call leaves the timestamp alone, so with 300 ms, touches at t, t+200 and
		// t+350 accept t and t+350.
		if (Math.abs(time - mPrevTouchTime) > ms) {
			// 当前时间与上次时间时间超过阈值，返回true
			mPrevTouchTime = time;
			return true;
		}
		return false;
	}

}
