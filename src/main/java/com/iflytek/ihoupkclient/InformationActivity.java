/*
 * Displays the static information layout and nothing else.
 */
package com.iflytek.ihoupkclient;

import android.os.Bundle;

import cn.weldabex.ui.base.BaseActivity;

public class InformationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_layout);
	}

}
