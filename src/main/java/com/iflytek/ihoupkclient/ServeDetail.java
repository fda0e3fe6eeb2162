/*
 * Shows the service team page, whose text is the service_content string formatted with
 * serviceContact from RuntimeConfigManager's current config.
 */
package com.iflytek.ihoupkclient;

import android.os.Bundle;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.http.request.RuntimeConfigManager;

/**
 * 服务团队
 */
public class ServeDetail extends BaseActivity {
	
    private TextView mServeContent = null;

	private void initTitle(){
		setTitleLabel(R.string.setting_serve);
		setLButton(getString(R.string.back), R.drawable.title_btn_back_selector);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serve_detail_layout);
		mServeContent = (TextView)findViewById(R.id.service_content_txt);
		// getConfig() must return a config here, or reading serviceContact throws
		// NullPointerException.
		mServeContent.setText(String.format(getString(R.string.service_content),
				RuntimeConfigManager.getInstance().getConfig().serviceContact));
		initTitle();
	}
}
