/*
 * Receives the clicks of AskDialog's negative and positive buttons.
 */
package com.iflytek.control.dialog;

/**
 * 询问对话框的按钮回调
 */
public interface AskDialogListener {

	void onAskDialogCancel();

	void onAskDialogConfirm();
}
