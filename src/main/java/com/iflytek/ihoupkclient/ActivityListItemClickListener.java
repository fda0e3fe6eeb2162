/*
 * Sends a tap on an activity list row to a handler on ActivityListActivity, chosen by the row's
 * type code. Before that, it checks whether the row needs a newer client version. The row's
 * AppConfig is read from the activity's myLists at the tapped position. Its userScore is read as a
 * dotted version string, and its userRank as the type code.
 */
package com.iflytek.ihoupkclient;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.http.request.entity.AppConfig;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.upgrade.UpdateMgr;
import com.iflytek.util.StringEventUnit;
import com.umeng.analytics.MobclickAgent;

/**
 * 活动列表每一项点击的监听器
 *
 */
class ActivityListItemClickListener implements AdapterView.OnItemClickListener{

	final ActivityListActivity mActivity;
	
	ActivityListItemClickListener(ActivityListActivity activity) {
		mActivity = activity;
	}
	
	/**
	 * 根据不同的活动类型执行不同的行为
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int arg2,
			long arg3) {
		
		// arg2 is the tapped position and is used directly as the index into myLists.
		AppConfig appConfig =  (AppConfig) mActivity.myLists.get(arg2);
		try {
			// Dots are stripped before comparing, so "2.1.3" becomes 213. If mMinVerison is lower,
			// a forced update prompt is shown and the row is not opened. A non-numeric version
			// ends the tap silently.
			if (!TextUtils.isEmpty(appConfig.userScore)
					&& mActivity.mMinVerison < Integer.valueOf(appConfig
							.userScore.replace(".", ""))) {

				UpdateMgr updateMgr = new UpdateMgr(mActivity,
						mActivity.getString(R.string.app_name), "");
				updateMgr.setUpdateInfo(mActivity.getString(R.string.force_update));
				updateMgr.requestVersion();
				return;
			}
		} catch (NumberFormatException e1) {
			return;
		}
		// Both analytics events fire only after the version check has passed.
		MobclickAgent.onEvent(mActivity, StringEventUnit.EventID_ActivityInfo);
		FlowerCollector.onEvent(mActivity, StringEventUnit.EventID_ActivityInfo);
		int type;
		try {
			type = Integer.valueOf(appConfig.userRank);
		} catch (NumberFormatException e2) {
			return;
		}
		// Codes 0 to 3 each pick one handler on the activity, and any other value does nothing.
		switch (type) {
		case 0:
			mActivity.handleActivityType_Normal(appConfig);
			break;
		case 1:
			mActivity.handleActivityType_Wopai(appConfig);
			break;
		case 2:
			mActivity.handleActivityType_PK(appConfig);
			break;
		case 3:
			mActivity.handleActivityType_Web(appConfig);
			break;

		default:
			break;
		}
	}

}
