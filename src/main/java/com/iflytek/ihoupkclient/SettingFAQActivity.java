/*
 * Shows the FAQ as a web page. onCreate sets the layout before initView looks up the WebView.
 * initView enables JavaScript, attaches the page and chrome clients, and loads the URL taken from
 * RunConfig.
 */
package com.iflytek.ihoupkclient;

import android.os.Bundle;
import android.webkit.WebView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.util.MusicLog;

/**
 * 描述：FAQ界面
 */
public class SettingFAQActivity extends BaseActivity
{
	private WebView mFQAWebView;
	
	private String url;
	
	boolean isShow = false;
	private void initTitle() {
		setTitleLabel("FAQ");
		setLButton(getString(R.string.btn_cancel), R.drawable.ic_btn_back);
	}
	
	private void initView(){
		url = RunConfig.getInstance(this).getFaqUrl();
		MusicLog.printLog("kpatel", "url-----"+url);
		mFQAWebView = (WebView) findViewById(R.id.faq_webview);
		mFQAWebView.getSettings().setJavaScriptEnabled(true);
		// Both clients are attached before loadUrl, so they see the first page load.
		mFQAWebView.setWebViewClient(new SettingFaqWebViewClient(this));
		mFQAWebView.setWebChromeClient(new SettingFaqWebChromeClient(this));
		mFQAWebView.loadUrl(url);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_faq);
		initTitle();
		initView();
	}
}
