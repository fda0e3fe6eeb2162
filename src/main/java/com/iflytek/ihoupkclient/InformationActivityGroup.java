/*
 * Sets up the information tab group. It builds the group layout with its title text and right-hand
 * button, then adds the settings screen as a child activity, keyed by SettingActivity's simple
 * name and titled with the setting string.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.tabframe.tabActivityGroup.BaseTitleActivityGroup;

public class InformationActivityGroup extends BaseTitleActivityGroup {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.main_information_group_layout,
				R.id.info_title_text, R.id.button_right);
		Intent setting_mIntent = new Intent(this, SettingActivity.class);
		addActivity(SettingActivity.class.getSimpleName(),
				getString(R.string.setting), setting_mIntent, -1, -1);
	}
}
