/*
 * Hosts RankListActivity inside a titled activity group: onCreate sets up the layout, and each
 * resume pushes the ranking screen only when the group's stack is empty, so returning adds no
 * duplicate.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.tabframe.tabActivityGroup.BaseTitleActivityGroup;

public class RankListActivityGroup extends BaseTitleActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.base_title_group, R.id.base_title, R.id.base_group);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.mStack.isEmpty()) {
			Intent intent = new Intent(this,RankListActivity.class);
			addActivity("RankListActivity", getString(R.string.title_live_activitygroup), intent, -1, -1);
		}

	}
}
