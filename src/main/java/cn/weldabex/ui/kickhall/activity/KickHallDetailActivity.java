/*
 * Only shows a fixed layout; it loads and binds no data.
 */
package cn.weldabex.ui.kickhall.activity;

import android.os.Bundle;

import cn.weldabex.ui.base.BaseActivity;

public class KickHallDetailActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903151);
	}

}
