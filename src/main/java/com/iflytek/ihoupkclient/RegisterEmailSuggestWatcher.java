/*
 * Uses the same suggestion logic as the login field's watcher but drives the register user-name
 * drop-down. While the dialog flag is set, each edit rebuilds the shared adapter list from the
 * typed text and every emailArray suffix. It then refreshes and opens the drop-down, even when the
 * list ends up empty.
 */
package com.iflytek.ihoupkclient;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterEmailSuggestWatcher implements TextWatcher {

    final LoginActivity activity;

    RegisterEmailSuggestWatcher(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void afterTextChanged(Editable editable) {
        if (activity.mIsDialogShow) {
            String text = editable.toString();
            int currentTextIndex = text.indexOf(64);
            // With no separator in non-empty text, the whole text is joined with each suffix. An
            // unmoved separator, or one at index 0, adds nothing.
            this.activity.mEmailAdaper.mList.clear();
            if (text.length() > 0) {
                if (currentTextIndex == -1) {
                    for (int i = 0; i < this.activity.emailArray.length; i++) {
                        this.activity.mEmailAdaper.mList.add(text
                                + this.activity.emailArray[i]);
                    }
                } else if (currentTextIndex == this.activity.beforeTextIndex) {
                } else if (currentTextIndex >= 1) {
                    String subText = text.substring(0, currentTextIndex);
                    for (int j = 0; j < this.activity.emailArray.length; j++) {
                        this.activity.mEmailAdaper.mList.add(subText
                                + this.activity.emailArray[j]);
                    }
                } else {
                    if (currentTextIndex == this.activity.beforeTextIndex) {
                    }
                }
            }
            this.activity.mEmailAdaper.notifyDataSetChanged();
            this.activity.mRegisterUserName.showDropDown();
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                  int after) {
        // The separator index from before the edit is kept on the activity, so both watchers read
        // and overwrite the same beforeTextIndex.
        this.activity.beforeTextIndex = charSequence.toString().indexOf(64);
    }

    public void onTextChanged(CharSequence charSequence, int start, int before,
                              int count) {
    }
}
