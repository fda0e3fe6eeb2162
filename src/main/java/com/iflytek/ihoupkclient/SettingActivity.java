/*
 * Settings screen with four tappable rows: about, feedback, share and update check. onCreate finds
 * each row, hides the update row when RunConfig forbids updating, fills the version label and
 * makes this activity the click listener of every row. onClick routes each tap by view id: about
 * and feedback start their own activities, and update check hands off to UpdateMgr.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.upgrade.UpdateMgr;
import com.iflytek.util.Util;

/**
 * 描述：
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
		
	/**
	 * Its layout text is used as a format pattern, which onCreate fills with the native version.
	 */
	private TextView mVersionTextView;
	/**
	 * 分享给好友
	 */
	private View mShareAccountView;
	/**
	 * 关于
	 */
	private View mAboutView;
	/**
	 * 意见反馈
	 */
	private View mFeedbackView;
	/**
	 * 检查更新
	 */
	private View mUpgradeView;
	
	private void initTitle() {
		setLButton("", R.drawable.back);
		setTitleImage(R.drawable.title_setting);
	}
	
	private void onAboutClick() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}
	
	private void onFeedbackClick() {
		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivity(intent);
	}
	
	private void onShareAccountClick() {
	}

	/**
	 * 请求服务器检查新版本
	 */
	private void onUpgradeClick() {
		// A new UpdateMgr is built on each tap, with the download title and an empty second
		// argument, and requestVersion starts the query.
		UpdateMgr updateMgr = new UpdateMgr(this, getString(R.string.downloadTitle), "");
		updateMgr.requestVersion();
		
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.about_layout : 
				onAboutClick();
				break;
			case R.id.upgrade_layout : 
				onUpgradeClick();
				break;
			case R.id.feedback_layout : 
				onFeedbackClick();
				break;
			case R.id.shareaccount_layout : 
				onShareAccountClick();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		mAboutView = findViewById(R.id.about_layout);
		initTitle();

		//填充mUpgradeView视图
		mUpgradeView = findViewById(R.id.upgrade_layout);
		// A row set to GONE takes no taps, so the listener registered on it below is never
		// reached.
		if(!RunConfig.getInstance((Context) null).canUpdate()){
			mUpgradeView.setVisibility(View.GONE);
		}
			
		
		mFeedbackView = findViewById(R.id.feedback_layout);
		
		mShareAccountView = findViewById(R.id.shareaccount_layout);
		
		// 填充mVersionTextView信息
		mVersionTextView = (TextView) findViewById(R.id.appVersionTxtView);
		// The label's own text is the pattern, so a layout text of "V%s" and native version "2.0"
		// would show "V2.0".
		String verText = mVersionTextView.getText().toString();
		mVersionTextView.setText(String.format(verText, Util.getNativeVersion(this)));
		
		// 注册监听器
		mAboutView.setOnClickListener(this);
		mUpgradeView.setOnClickListener(this);
		mFeedbackView.setOnClickListener(this);
		mShareAccountView.setOnClickListener(this);

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event still goes to the superclass, whose result
		// is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
