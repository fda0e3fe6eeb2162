package com.iflytek.http;

/**
 * 简单计数器
 */
class Counter {
	
	/** 计数值 */
	private int count = 0;

	public Counter() {
		
	}
	
	/**
	 * 计数器加1
	 */
	public void increment() {
		count++;
	}
	
	/**
	 * 计数器减1
	 */
	public void decrement() {
		// Never goes below zero; a decrement on a zero count is ignored.
		if (count > 0) {
			count--;
		}
	}
	
	/**
	 * 取得计数器的计数值
	 * @return 计数值
	 */
	public int getCount() {
		return count;
	}
}
