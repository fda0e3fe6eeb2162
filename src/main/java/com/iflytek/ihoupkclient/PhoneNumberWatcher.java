/*
 * Watches the phone-number field of MyInfoEditorActivity. The first text change is treated as the
 * initial fill and only marks the number confirmed. Every later change clears mIsConfirm. When the
 * text is 11 characters starting with 1, it shows the verification area and the get-code button;
 * otherwise it hides that area.
 */
package com.iflytek.ihoupkclient;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PhoneNumberWatcher implements TextWatcher
{
    final MyInfoEditorActivity activity;

    PhoneNumberWatcher(MyInfoEditorActivity activity)
    {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // 改事件每插入一个字符回调一次
        // 首次回调直接pass
        if (activity.mIsFirst)
        {
            activity.mIsFirst = false;
            activity.mIsConfirm = true;
        }
        else
        {
            String phoneNumber = s.toString();
            if (phoneNumber != null)
            {
                // Example: 12345678901 passes (11 characters with a leading 1), while 1234567 or
                // 21234567890 hides the verification area.
                if (phoneNumber.length() > 1 && phoneNumber.charAt(0) == '1'
                        && phoneNumber.length() == 11)
                {
                    // 与上次的手机号不同
                    if (!activity.mPrePhoneNumber.equals(phoneNumber))
                    {
                        // A message is sent only when the number differs from mPrePhoneNumber and
                        // a timer exists; it carries what 1 and arg1 0 to mHandler.
                        if (activity.mTimer != null)
                        {
                            // 通过handler更新获取验证码按钮
                            Message msg = new Message();
                            msg.arg1 = 0;
                            msg.what = 1;
                            activity.mHandler.sendMessage(msg);
                        }
                    }
                    activity.mVerificationView.setVisibility(View.VISIBLE);
                    activity.mPhoneView.setBackgroundResource(R.drawable.usercenter_edit2_bg);
                    activity.mComfirmBtn.setVisibility(View.GONE);
                    activity.mGetCodeBtn.setVisibility(View.VISIBLE);
                }
                else
                {
                    activity.mVerificationView.setVisibility(View.GONE);
                    activity.mPhoneView.setBackgroundResource(R.drawable.usercenter_edit_bg);
                }
            }
            // Any edit after the first invalidates an earlier confirmation, including edits that
            // keep a valid 11-character number.
            activity.mIsConfirm = false;
        }
    }

    public void afterTextChanged(Editable s)
    {
    }
}
