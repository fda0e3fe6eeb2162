/*
 * Shows the about page with a back control and a fixed title. It also shows the app version, which
 * is inserted into the version view's layout text, used here as a format string.
 */
package com.iflytek.ihoupkclient;

import android.os.Bundle;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.util.Util;

public class AboutActivity extends BaseActivity 
{
	private TextView mBackBtn;
	private TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_page);
		mBackBtn = (TextView) findViewById(R.id.tv_about_finish_page);
		mBackBtn.setOnClickListener(new AboutFinishClickListener(this));

		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText("关于");
		TextView versionName = (TextView) findViewById(R.id.app_version_name);
		versionName.setText(String.format(versionName.getText().toString(),
				Util.getNativeVersion(this)));
	}
}
