/*
 * Validates the feedback form and sends it if every check passes. Checks run in order and stop at
 * the first failure, each with its own toast. They reject an empty suggestion, a phone number that
 * is given but does not start with 1 or is not 11 characters long, and an email that is given but
 * lacks @. Empty phone and email fields pass.
 */
package com.iflytek.ihoupkclient;

import android.content.pm.PackageInfo;
import android.view.View;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.util.StringUtil;

class FeedbackSubmitClickListener implements View.OnClickListener {

	final FeedbackActivity activity;
	
	FeedbackSubmitClickListener(FeedbackActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String phoneNum = activity.mPhoneNumberEditText.getText().toString().trim();
		String qqNum = activity.mQqNumberEditText.getText().toString().trim();
		String emailNum = activity.mEmailEditText.getText().toString().trim();
		String suggestion = activity.mSuggestionEditText.getText().toString().trim();
		
		if (StringUtil.isNullOrEmpty(suggestion)) {
			ToastHelper.showResourceToastOnUi(activity, R.string.tip_suggestion_cannot_empty);
		
		}else if(!StringUtil.isNullOrEmpty(phoneNum) && 
				(!phoneNum.startsWith("1")||(phoneNum.length() != 11))){
			ToastHelper.showResourceToastOnUi(activity, R.string.tip_phone_err);
		
		}else if(!StringUtil.isNullOrEmpty(emailNum) && !emailNum.contains("@")){
			ToastHelper.showResourceToastOnUi(activity, R.string.tip_email_err);
		
		}else{
			// Device info, the configured APN and the app version name are appended to the
			// suggestion text. The version is left out if it cannot be read or is blank.
			suggestion += activity.getPhoneInfoString();
			
			String apn = ChallengeApplication.getApp().getConfigEntity().mApn;
			suggestion += "; apn:" + apn;
			
			String ver = null;
			try {
				PackageInfo mPackageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
				ver = mPackageInfo.versionName;
			} catch (Exception e) {
			}
			
			if(!StringUtil.isNullOrWhiteSpace(ver)){
				suggestion += "; appVer:" + ver;
			}
			
			String userId = App.getLoginUserHashId();
			// A null or "-1" user id is sent as an empty string.
			if(userId == null || "-1".equalsIgnoreCase(userId)){
				userId = "";
			}
			
			activity.commitFeedbackRequest(userId, suggestion, phoneNum, qqNum, emailNum);
		}
	}

}
