/*
 * Shows a feedback form with a free-text suggestion and optional phone, QQ and email fields, and
 * posts them to the feedback endpoint. onCreate binds the views and gives separate watcher and
 * click-listener objects a reference to this activity. Those objects call back into this activity
 * to run commitFeedbackRequest. Each submit shows dialog 0 and keeps the started request in
 * mCurrentRequest, so dismissing the progress dialog can cancel it. getPhoneInfoString builds a
 * device and screen summary, which onCreate writes to the verbose log.
 */
package com.iflytek.ihoupkclient;

import android.os.Build;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.xml.FeedbackRequest;

public class FeedbackActivity extends BaseActivity {
	private TextView mBackBtn;
	private TextView mTitle;
	private View mSubmitButton;
	
	EditText mSuggestionEditText;
	EditText mPhoneNumberEditText;
	EditText mQqNumberEditText;
	EditText mEmailEditText;
	
	/**
	 * Set by commitFeedbackRequest and read by onCancelProgressBar; it holds null until the first
	 * submit.
	 */
	private PostRequest mCurrentRequest;
	
	TextWatcher mTextWatcher;
	
	private final int MSG_FEEDBACK_TOO_LONG = 0x100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		mSuggestionEditText = (EditText) findViewById(R.id.feedback_suggestEt);
		mTextWatcher = new FeedbackTextWatcher(this);
		mSuggestionEditText.addTextChangedListener(mTextWatcher);
		
		mPhoneNumberEditText = (EditText) findViewById(R.id.phone_num_et);
		mQqNumberEditText = (EditText) findViewById(R.id.qq_num_et);
		mEmailEditText = (EditText) findViewById(R.id.email_et);
		
		mSubmitButton = findViewById(R.id.btn_feedback_submit);
		
		mBackBtn = (TextView) findViewById(R.id.tv_title_back);
		mBackBtn.setOnClickListener(new FeedbackCloseClickListener(this));

		mTitle = (TextView) findViewById(R.id.tv_title_label);
		mTitle.setText("意见反馈");
		
		mSubmitButton.setOnClickListener(new FeedbackSubmitClickListener(this));
		Log.v("feedback_dev", getPhoneInfoString());
	}
	
	/**
	 * Package-private and final so the helper listener objects can call it. It shows the loading
	 * dialog before it builds the request body from the five fields. FeedbackHttpCallback receives
	 * the response and holds a reference back to this activity.
	 */
	final void commitFeedbackRequest(String hashId, String feedback, String phone, String qq, String email) {
		showDialog(0);
		FeedbackRequest request = new FeedbackRequest(hashId, feedback, phone, qq,
				email);
		mCurrentRequest = RequestFactory.createRequestWithListener(request, ApiUrls.getFeedbackUrl(), true, new FeedbackHttpCallback(this));
	}
	
	/**
	 * Joins Build fields into one comma-separated line. VERSION_CODES.BASE is printed as the
	 * literal 1, not read from the platform.
	 */
	final String getPhoneInfoString() {
		String string = " Product: " + android.os.Build.PRODUCT;
        string += ", CPU_ABI: " + Build.CPU_ABI;
        string += ", TAGS: " + Build.TAGS;
        string += ", VERSION_CODES.BASE: " + 1;
        string += ", MODEL: " + Build.MODEL;
        string += ", SDK: " + Build.VERSION.SDK;
        string += ", VERSION.RELEASE: " + Build.VERSION.RELEASE;
        string += ", DEVICE: " + Build.DEVICE;
        string += ", DISPLAY: " + Build.DISPLAY;
        string += ", BRAND: " + Build.BRAND;
        string += ", BOARD: " + Build.BOARD;
        string += ", FINGERPRINT: " + Build.FINGERPRINT;
        string += ", ID: " + Build.ID;
        string += ", MANUFACTURER: " + Build.MANUFACTURER;
        string += ", USER: " + Build.USER;
		
		
		// Reads the default display's metrics through this activity's window manager, then appends
		// them in a form such as ", Screen Width: 720, Screen Height: 1280, density: 2.0,
		// densityDpi: 320".
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        String screenInfo = ", Screen Width: " + screenWidth;
        screenInfo += ", Screen Height: " + screenHeight;
        screenInfo += ", density: " + density;
        screenInfo += ", densityDpi: " + densityDpi;
        
        string += screenInfo;
        
        return string;
	}
	
	@Override
	public void onCancelProgressBar(LoadingDialog progressDialog) {
		super.onCancelProgressBar(progressDialog);
		// Aborts the in-flight post when the user dismisses the progress dialog.
		mCurrentRequest.cancelRequest();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, but the key event still reaches the superclass afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
