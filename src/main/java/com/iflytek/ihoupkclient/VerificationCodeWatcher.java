/*
 * Toggles MyInfoEditorActivity's confirm and get-code buttons by the length of the
 * verification-code field. Exactly six characters shows confirm and hides get-code, and any other
 * length does the reverse.
 */
package com.iflytek.ihoupkclient;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class VerificationCodeWatcher implements TextWatcher
{
    final MyInfoEditorActivity activity;

    VerificationCodeWatcher(MyInfoEditorActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Set in onTextChanged, which Android calls before afterTextChanged for each edit, so it holds
     * the current text when read.
     */
    private CharSequence text;

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // 不进行过滤操作,  所以开始和结束时的字符串是一样的
        this.text = s;
    }

    public void afterTextChanged(Editable s)
    {
        if (text.toString().length() == 6)
        {
            activity.mComfirmBtn.setVisibility(View.VISIBLE);
            activity.mGetCodeBtn.setVisibility(View.INVISIBLE);
        }
        else
        {
            activity.mComfirmBtn.setVisibility(View.INVISIBLE);
            activity.mGetCodeBtn.setVisibility(View.VISIBLE);
        }
    }
}
