/*
 * Caps the feedback suggestion at 300 characters by trimming text just before the cursor after
 * each change, then asks FeedbackLengthHandler to show the limit toast.
 */
package com.iflytek.ihoupkclient;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher {

	final FeedbackActivity activity;
	private Handler handler;

	FeedbackTextWatcher(FeedbackActivity activity) {
		this.activity = activity;
		this.handler = new FeedbackLengthHandler(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 300) {
			int selectionStart = activity.mSuggestionEditText.getSelectionStart();
			int selectionEnd = activity.mSuggestionEditText.getSelectionEnd();
			// The activity's watcher is detached while deleting so the edits do not re-enter this
			// method. It is reattached afterwards.
			activity.mSuggestionEditText.removeTextChangedListener(activity.mTextWatcher);
			try {
				while (s.length() > 300) {
					// Each pass deletes from one before the selection start up to its end. With
					// the cursor at 305 in 305 characters, five passes remove characters 300 to
					// 304.
					s.delete(selectionStart - 1, selectionEnd);
					selectionStart--;
					selectionEnd--;
				}
				activity.mSuggestionEditText.setSelection(selectionStart);
			} catch (Exception e) {
			}
			activity.mSuggestionEditText.addTextChangedListener(activity.mTextWatcher);
			if(!handler.hasMessages(256)){
				handler.sendEmptyMessageDelayed(256, 100);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
