/*
 * Shows a qualification screen whose title bar holds the resource name taken from the
 * KickhallConfig singleton. An info text is filled with the pass score from RuntimeConfigManager,
 * and an agree button is handled by QualifyClickListener. Any wait dialog from PlayerManager is
 * dismissed when the activity pauses.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import android.os.Bundle;
import android.widget.TextView;

import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.kickhall.manager.PlayerManager;

import com.iflytek.http.request.RuntimeConfigManager;

public class KickHallQualify extends BaseActivity {

	private String resourceName;
	String resourceNo;

	/**
	 * The values come from KickhallConfig, not from intent extras; the intent is only checked for
	 * null.
	 */
	private void getIntentData() {
		if (getIntent() != null) {
			resourceName = KickhallConfig.getInstance().getResourceName();
			resourceNo = KickhallConfig.getInstance().getResourceNo();
		}
	}

	private void initTitle() {
		setTitleLabel(getString(2131296660));
		setLButton(resourceName, 2130838365);
	}

	private TextView testInfo;

	private void initView() {
		// onCreate calls initTitle after this, so initTitle's setLButton replaces this empty
		// label.
		setLButton("", 2130838214);
		findViewById(R.id.DefendAgreeBtn).setOnClickListener(
				new QualifyClickListener(this));
		testInfo = (TextView) findViewById(R.id.kick_test_info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903229);
		initView();
		getIntentData();
		initTitle();
		// 80 is used when passScore does not parse as an integer.
		int ret = 80;
		try {
			ret = Integer
					.parseInt(RuntimeConfigManager.getInstance().getConfig().passScore);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// The same score fills both placeholders in the format string, for example 80 and 80.
		testInfo.setText(String.format(
				getString(2131296739), ret, ret));
	}

	@Override
	protected void onPause() {
		// Dismissed before super.onPause, so the dialog does not stay up after the screen leaves
		// the foreground.
		PlayerManager.getInstance().dismissWaitDlg(this);
		super.onPause();
	}
}
