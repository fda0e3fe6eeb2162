/*
 * Shows one activity's web page in a WebView, taking the title and URL from intent extras. The URL
 * may be rewritten through the app's domain dictionary. The page gets JavaScript, a download
 * listener, page and progress clients, and a script interface named "IhouPK". The back key walks
 * the page history before leaving the screen.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.Util;
import com.umeng.analytics.MobclickAgent;

public class ActivityDetailActivity extends BaseActivity
{
	private WebView mWebView;
	private TextView mTitleTv;
	boolean isShow = false;
	public static final int SHOW_DETAIL = 0x1001;

	private void getIntentData() 
	{
		Intent intent = getIntent();
		String url = intent.getStringExtra(IntentKeys.activityUrl);
		String name = intent.getStringExtra(IntentKeys.activityName);
		mTitleTv.setText(name);
		// The rewrite happens only when Util.isNeedRepalceUrl is true; otherwise the extra is
		// loaded as given.
		if (Util.isNeedRepalceUrl())
		{
			url = Util.replaceUrl(url, App.getDomainDics());
		}

		mWebView.loadUrl(url);
	}

	private void initView()
	{
		mTitleTv = (TextView) findViewById(R.id.tv_activity_detail_title);
		mWebView = (WebView) findViewById(R.id.ryt_ps_context);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setDownloadListener(new WebDownloadListener(this));
		mWebView.setWebViewClient(new ActivityWebViewClient(this));
		mWebView.setWebChromeClient(new ActivityProgressChromeClient(this));
		mWebView.addJavascriptInterface(new WebOnClick(this), "IhouPK");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		// initView must run first, because getIntentData writes to the title view and the WebView
		// that it finds.
		initView();
		getIntentData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back goes to the previous page while one exists, and only then does the activity handle
		// it.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) 
		{
			mWebView.goBack();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);
		FlowerCollector.onPause(this);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		MobclickAgent.onResume(this);
		FlowerCollector.onResume(this);
	}
}
