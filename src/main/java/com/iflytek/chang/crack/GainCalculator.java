/*
 * Single-method contract turning an int and a float into a float gain.
 */
package com.iflytek.chang.crack;

public interface GainCalculator {
	/**
	 * 计算增益
	 */
	public float computeGain(int type, float sm);
}
