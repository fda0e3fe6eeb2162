/*
 * Signup screen for an activity: the user enters a mobile number and an email, and tapping the
 * sign-up button validates both and posts them with the logged-in user's hash id. The activity is
 * its own HTTP listener. It shows waiting dialog 0 while the request runs, and cancelling that
 * dialog cancels the request. On return code 0000 it records analytics events, then either returns
 * result 513 to the caller or opens the song resource screen with the activity numbers. Code 10005
 * and all other codes toast an error.
 */
package com.iflytek.ihoupkclient;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.control.OnCancelProgressListener;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.entity.StatusResponse;
import com.iflytek.http.request.xml.BindEmailRequestXml;
import com.iflytek.http.request.xml.RegisterResultXml;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;

public class WopaiRegisterActivity extends BaseActivity implements
        View.OnClickListener, OnCancelProgressListener, HttpRequestListener {

    private EditText mEmailEt; // 邮箱
    private EditText mTelePhoneEt; // 手机
    private Button mSignUpBtn;// 报名
    private LoadingDialog mWaitingProgressBar; // 进度条
    /**
     * Kept so that cancelling the loading dialog can stop the request in flight; it is null until
     * the first signup attempt.
     */
    private PostRequest mActivityRegisterRequest;// 活动注册request请求
    private String mUsrHashid;
    private String mActivityNo; // 从沃牌活动进入，到本页面需要把活动的activityNo数据传过来
    /**
     * Activity program number, passed on unchanged to the song resource screen after a successful
     * signup.
     */
    private String mActivityProNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wopai_register);
        initView();
        // The intent values are read after the views are set up; they are only used once the
        // button is tapped or a reply arrives.
        getIntentInfo();
    }

    private void getIntentInfo() { // 取上一个页面传下来的activityNO
        Intent it = getIntent();
        mActivityNo = it.getStringExtra(IntentKeys.activityNo);
        mActivityProNo = it.getStringExtra(IntentKeys.activityProgramNo);
        // May be null if the caller did not supply it; it is sent in the request as is.
        mUsrHashid = getIntent().getStringExtra(IntentKeys.loginUserHashId);
    }

    private void initView() { // 加载控件
        setTitleLabel("报名参赛");
        setLButton("活动", R.drawable.selector_title_text_bg);
        mTelePhoneEt = (EditText) findViewById(R.id.edt_mobile_number);
        mEmailEt = (EditText) findViewById(R.id.edt_email_address);
        mSignUpBtn = (Button) findViewById(R.id.btn_sign_up);
        mSignUpBtn.setOnClickListener(this);
    }

    private void requsetActivityRegister(String email, String userHashId,
            String phoneNo) { // 请求注册活动

        // Dialog 0 is built in onCreateDialog and removed again in completeRequest or
        // requestError.
        showDialog(0);
        // This activity is passed as the listener, so the reply is delivered to completeRequest or
        // requestError below.
        mActivityRegisterRequest = RequestFactory.createRequestWithListener(
                new BindEmailRequestXml(userHashId, email, phoneNo),
                ApiUrls.getWopaiSignUpUrl(), true, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v == mSignUpBtn) {
            String mobileNumber = mTelePhoneEt.getText().toString();
            String emailAddress = mEmailEt.getText().toString();
            // Validation order: a valid phone with a bad email toasts the email error. A bad phone
            // toasts the combined error if the email is also bad, else the phone-only error. For
            // example, a valid phone with email "abc" gives error_email_empty, and nothing is
            // sent.
            if (StringUtil.isPhoneNumber(mobileNumber)) {
                if (StringUtil.isEmailFormat(emailAddress)) {
                    requsetActivityRegister(emailAddress, mUsrHashid,
                            mobileNumber);
                } else {
                    ToastHelper
                            .showResourceToast(this, R.string.error_email_empty);
                }
            } else if (!StringUtil.isEmailFormat(emailAddress)) {
                ToastHelper.showResourceToast(this,
                        R.string.invalid_mobile_number_and_e_mail_address);
            } else {
                ToastHelper.showResourceToast(this,
                        R.string.invalid_mobile_number);
            }
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                // Id 0 builds a new LoadingDialog and keeps it in mWaitingProgressBar; any other
                // id returns the last dialog built, or null if none was.
                mWaitingProgressBar = new LoadingDialog(this);
                mWaitingProgressBar.setCancelListener(this);
                break;
        }
        return mWaitingProgressBar;
    }

    @Override
    public void onCancelProgressBar(LoadingDialog dialog) {
        // The null check covers a cancel made before any signup request was created.
        if (mActivityRegisterRequest != null) {
            mActivityRegisterRequest.cancelRequest();
        }
    }

    @Override
    public void startHttpRequest(BaseHttpRequest request, String msg) {

    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {
    }

    @Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream os) {
        // The dialog is removed before parsing, so it closes whatever the reply contains.
        removeDialog(0);
        MusicLog.printLog("hdale2", os.toString());
        RegisterResultXml xml = new RegisterResultXml(os);
        StatusResponse result = xml.getResult();
        if (result.mReturnCode.equals("0000")) {
            // 注册成功
            MobclickAgent.onEvent(this,
                    StringEventUnit.EventID_WopaiActivityRegister);
            FlowerCollector.onEvent(this,
                    StringEventUnit.EventID_WopaiActivityRegister);
            // When the caller set needCallback, result code 513 is returned and this screen
            // closes. Otherwise the flow moves on to the song resource screen with the same
            // activity numbers.
            if (getIntent().getBooleanExtra(IntentKeys.needCallback, false)) {
                setResult(513);
                finish();
            } else {
                Intent it = new Intent(this, UnicomSongResourceActivity.class);
                it.putExtra(IntentKeys.activityProgramNo, mActivityProNo);
                it.putExtra(IntentKeys.activityNo, mActivityNo);
                startActivity(it);
                finish();
            }

        } else if (result.mReturnCode.equals("10005")) {// 您已经报过名，不能重复报名
            ToastHelper.showResourceToastOnUi(this, R.string.wopai_regist_err_repeat);
        } else {
            ToastHelper.showTextToastOnUi(this, result.mDescription);// 报名失败
        }
    }

    @Override
    public void requestError(BaseHttpRequest request, String errorMsg) {
        removeDialog(0);
        // Transport errors show a fixed failure string rather than any server description.
        ToastHelper.showResourceToastOnUi(this, R.string.op_failed);

    }

}
