/*
 * Sends a phone number to the server once, and only when the carrier and connection checks pass.
 * uploadUnicomPhoneNum stops if the saved prefs say the number is already loaded. Otherwise it
 * builds a fresh request serial and calls getNetPhoneNum, which sends that serial to the net-info
 * URL. sendUnicPhoneNum posts a number and a serial to the record URL. Both requests go through
 * RequestFactory.startRequest with callbacks that hold this object.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;

import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.xml.EmptyRequest;
import com.iflytek.http.request.xml.PhoneUserRequest;
import com.iflytek.util.Util;

import java.util.UUID;

/**
 * 记录客户端信息到服务器
 *
 */
@SuppressWarnings("unused")
public class RecordPhoneNoUtil {

    Context mContext;

    public RecordPhoneNoUtil(Context context) {
        this.mContext = context;
    }

    private void getNetPhoneNum(Context context, String reqSn, int tryNumber) {
        EmptyRequest xmlRequest = new EmptyRequest();

        RecordPhoneNoRequestCallback invoker = new RecordPhoneNoRequestCallback(this);

        String url = ApiUrls.getUnicomNetInfoUrl(reqSn, null);
        RequestFactory.startRequest(xmlRequest, url, true, true, invoker);
    }

    final void sendUnicPhoneNum(Context context, String reqSn, String phoneNo) {
        // 发送请求
        PhoneUserRequest xmlRequest = new PhoneUserRequest(phoneNo,
                String.valueOf(reqSn));
        RecordPhoneNoResultCallback invoker = new RecordPhoneNoResultCallback(
                this);
        String url = ApiUrls.getRecordPhoneNoUrl();
        RequestFactory
                .startRequest(xmlRequest, url, true, true, invoker);

    }

    public void uploadUnicomPhoneNum() {
        // 客户端信息上传
        ChallengePrefs challengePrefs = ChallengePrefs.getInstance(mContext);
        // Once the prefs flag is set, no request is made.
        if (challengePrefs.isPhoneNumberLoaded() == true) {
            return;
        }
        boolean isUnicom = Util.isUnicomProvider(mContext);

        // 当前是什么网络界面
        boolean isNet = (Util.is3GNETOrUNINET() || Util.is3GWAPOrUNIWAP());

        if (isUnicom == true && isNet == true) {
            // A random UUID with its four hyphens removed gives a 32-character hex serial.
            String reqSn = UUID.randomUUID().toString().replaceAll("-", "");
            getNetPhoneNum(mContext, reqSn, 1);
        }

    }
}
