/*
 * Keeps five counters in one shared instance and sums the first n of them with falling weights.
 * Each counter change and each weighted sum runs under the instance's lock, so a sum never sees a
 * half-done update. Positions outside 0 to 4 are ignored.
 */
package com.iflytek.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 计数器池，用于累计多个计数器的加权总数
 */
public class CounterPool {

	/** 计数器的最大数量 */
	private static final int MAX_COUNTER_NUM = 5;
	
	/** 计数器列表 */
	private List counters = null;
	
	/** 本类的实例引用 */
	private static CounterPool instance = null;
	
	private CounterPool() {
		counters = new ArrayList();
		//预生成计数器
		for (int i = 0; i < MAX_COUNTER_NUM; i++) {
			counters.add(new Counter());
		}
	}
	
	/**
	 * 取得本类的实例引用
	 * @return 返回本类的实例
	 */
	public static CounterPool getInstance() {
		// The instance is built on first use and then returned to every later caller.
		if (null == instance) {
			instance = new CounterPool();
		}
		
		return instance;
	}
	
	/**
	 * 对指定位置的计数器进行加1操作
	 * @param counterPos 指定的计数器位置
	 */
	public void incrementCounter(int counterPos) {
		if (counterPos < 0 || counterPos >= MAX_COUNTER_NUM) {
			return;
		}
		synchronized (this) {
			((Counter)counters.get(counterPos)).increment();
		}
	}
	
	/**
	 * 对指定位置的计数器进行减1操作
	 * @param counterPos 指定的计数器位置
	 */
	public void decrementCounter(int counterPos) {
		if (counterPos < 0 || counterPos >= MAX_COUNTER_NUM) {
			return;
		}
		synchronized (this) {
			((Counter)counters.get(counterPos)).decrement();
		}
	}
	
	/**
	 * 取得指定计数器数量内计数器加权的总数
	 *    计算方法为从0开始数量为n的计数器，其加权分别为4,3,...,5-n<br/>
	 *    n值不在1到4之间时返回0
	 * @param n 指定数量的计数器
	 * @return 从0开始数量为n的计数器加权总数
	 */
	public int getWeightedTotal(int n) {
		int total = 0;
		// Only n from 1 to 4 is summed; 0, 5 or a negative n gives 0.
		if (n <= 0 || n >= MAX_COUNTER_NUM) {
			return total;
		}
		synchronized (this) {
			for (int i = 0; i < n; i++) {
				// Counter i weighs 4 - i, so counter 4 is never read. With counts 3 and 1 and n =
				// 2, the total is 3*4 + 1*3 = 15, and getScore gives 1500.
				total += ((Counter)counters.get(i)).getCount() * (MAX_COUNTER_NUM - 1 - i);
			}
		}
		return total;
	}
	
	/**
	 * 取得指定计数器数量内计数器加权总数的百倍值
	 *    计算方法为从0开始数量为n的计数器，其加权分别为4,3,...,5-n<br/>
	 *    n值不在1到4之间时返回0
	 * @param n 指定数量的计数器
	 * @return 从0开始数量为n的计数器加权总数的百倍值
	 */
	public int getScore(int n) {
		return getWeightedTotal(n) * 100;
	}
}
