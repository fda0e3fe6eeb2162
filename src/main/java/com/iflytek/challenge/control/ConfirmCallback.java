/*
 * ConfirmDialog sends positive-button clicks to onConfirm and negative ones to onCancel.
 */
package com.iflytek.challenge.control;

public interface ConfirmCallback {
	 public void onConfirm();
	 public void onCancel();
}
