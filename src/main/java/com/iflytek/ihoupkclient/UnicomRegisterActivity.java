/*
 * Sign-up screen for an activity that posts the entered phone number to the registration API,
 * together with the user and activity ids, and on success moves on to the song resource screen.
 * The ids come from the launching Intent. The click handler checks the number, shows dialog 0 and
 * starts the request. The HttpRequestListener callbacks close that dialog and act on the parsed
 * result. Cancelling the dialog cancels the pending request through mActivityRegisterRequest.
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
import com.iflytek.http.request.xml.ActivityRequestXml;
import com.iflytek.http.request.xml.RegisterResultXml;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.MusicLog;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;

public class UnicomRegisterActivity extends BaseActivity implements View.OnClickListener,OnCancelProgressListener,HttpRequestListener{

	private EditText mTelePhoneEt;
	private Button mSignUpBtn;
	/**
	 * Kept so the loading dialog's cancel can stop the request; each new valid sign-up click
	 * replaces it.
	 */
	private PostRequest mActivityRegisterRequest;
	private LoadingDialog mWaitingProgressBar;
	private String mActivityNo;
	private String mActivityProNo;
	private String mUsrHashid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unicom_signup);
		initView();
		getIntentInfo();
	}
	
	
	/**
	 * Each value is null when the Intent lacks its key. The values are passed unchanged to the
	 * request and to the next screen.
	 */
	private void getIntentInfo(){
		Intent intent =getIntent();
		mActivityNo=intent.getStringExtra(IntentKeys.activityNo);
		mActivityProNo=intent.getStringExtra(IntentKeys.activityProgramNo);
		mUsrHashid=getIntent().getStringExtra(IntentKeys.loginUserHashId);
	}
	
	private void initView(){
		setTitle("报名参赛");
		setLButton("活动", R.drawable.top_back_selector);
		mTelePhoneEt=(EditText) findViewById(R.id.edit_phone_num);
		mSignUpBtn=(Button) findViewById(R.id.unicom_sign_up);
		mSignUpBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v==mSignUpBtn){
			String phoneNum=mTelePhoneEt.getText().toString();
			// Accepts exactly 11 characters starting with '1' and does not check the rest. For
			// example, "12345678901" passes, while the 10-character "2345678901" shows the format
			// toast.
			if(phoneNum!=null&&phoneNum.length()==11&&phoneNum.charAt(0)=='1'){
				requsetActivityRegister(mUsrHashid,mActivityNo,phoneNum);
			}else{
				ToastHelper.showResourceToast(this,R.string.login_toast_phone_number_format_error);
			}
		}
	}
	
	private void requsetActivityRegister(String userId,String activityNo,String phoneNumber){
		// Dialog 0 is built in onCreateDialog and removed by completeRequest or requestError.
		showDialog(0);
		ActivityRequestXml activityRequstXml= new ActivityRequestXml(userId,activityNo,phoneNumber);
		// The request is kept so onCancelProgressBar can cancel it.
		mActivityRegisterRequest = RequestFactory.createRequestWithListener(activityRequstXml,ApiUrls.getActivityRegistInfoUrl(), true, this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		//移动统计分析
		FlowerCollector.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		FlowerCollector.onPause(this);
	}


	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {
	}

	@Override
	public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream stream) {
		// The dialog is removed before parsing, so it closes whatever the result is.
		removeDialog(0);
		MusicLog.printLog("tester2", stream.toString());
		RegisterResultXml registerResultXml = new RegisterResultXml(stream);
		StatusResponse mRegisterInfo = registerResultXml.getResult();
		// Only code "0000" with status "true" opens UnicomSongResourceActivity and closes this
		// screen. "0000" with any other status shows the failure toast, "10005" shows the
		// register-again toast, and any other code shows the server's description text.
		if(mRegisterInfo.mReturnCode.equals("0000")){
			if(mRegisterInfo.status.equals("true")){
				Intent intent = new Intent(UnicomRegisterActivity.this,UnicomSongResourceActivity.class);
				intent.putExtra(IntentKeys.activityProgramNo, mActivityProNo);
				intent.putExtra(IntentKeys.activityNo, mActivityNo);
				startActivity(intent);
				finish();
			}else{
				ToastHelper.showResourceToastOnUi(this, R.string.unicom_register_fail);
			}
		}else{
			if(mRegisterInfo.mReturnCode.equals("10005")){
				ToastHelper.showResourceToastOnUi(this, R.string.unicom_register_again);
			}else{
				ToastHelper.showTextToastOnUi(this, mRegisterInfo.mDescription);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id){
		switch(id){
		case 0:
			mWaitingProgressBar = new LoadingDialog(this);
			mWaitingProgressBar.setCancelListener(this);
			break;

		default:
			break;
		}
		return mWaitingProgressBar;
	}
	
	@Override
	public void onCancelProgressBar(LoadingDialog progressBar) {
		// Null when no request has been created yet, since the dialog is shown before the request
		// is made.
		if(mActivityRegisterRequest!=null){
			mActivityRegisterRequest.cancelRequest();
		}
	}

	@Override
	public void requestError(BaseHttpRequest request, String message) {
		removeDialog(0);
		ToastHelper.showResourceToastOnUi(this, R.string.network_error);
	}


	@Override
	public void startHttpRequest(BaseHttpRequest request, String message) {
	}
}
