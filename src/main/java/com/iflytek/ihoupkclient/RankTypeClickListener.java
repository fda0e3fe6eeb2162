/*
 * Click handler for the day, week and month rank tabs. A tap that passes TouchAntiShake.canTouch()
 * first makes the clicked view the only selected tab. It then logs that tab's event to both
 * analytics collectors, tells the activity which rank type to show and invalidates the list.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.TouchAntiShake;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>描述：排行榜类型点击监听器</p>
 */
class RankTypeClickListener implements View.OnClickListener {
	final RankListActivity activity;

	RankTypeClickListener(RankListActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Clears all three tabs before selecting v, so exactly one stays selected when v is one of
	 * them.
	 */
	private void updateTabSelection(View v) {
		activity.mButtonDay.setSelected(false);
		activity.mButtonWeek.setSelected(false);
		activity.mButtonMonth.setSelected(false);
		v.setSelected(true);
	}

	private void onRankTabClick(View v) {
		switch (v.getId()) {
		case R.id.btn_by_day:
			MobclickAgent.onEvent(activity, StringEventUnit.EventID_DayRank);
			FlowerCollector.onEvent(activity, StringEventUnit.EventID_DayRank);
			activity.onRankTypeButtonClick(RankListActivity.RankType.RANK_TYPE_DAY);
			break;
		case R.id.btn_by_week:
			MobclickAgent.onEvent(activity, StringEventUnit.EventID_WeekRank);
			FlowerCollector.onEvent(activity, StringEventUnit.EventID_WeekRank);
			activity.onRankTypeButtonClick(RankListActivity.RankType.RANK_TYPE_WEEK);
			break;
		case R.id.btn_by_month:
			MobclickAgent.onEvent(activity, StringEventUnit.EventID_MonthRank);
			FlowerCollector
					.onEvent(activity, StringEventUnit.EventID_MonthRank);
			activity.onRankTypeButtonClick(RankListActivity.RankType.RANK_TYPE_MONTH);
			break;
		default:
			// An unknown id returns before invalidating the list, but updateTabSelection has
			// already run by this point.
			return;
		}
		activity.mListView.invalidate();
	}

	@Override
	public void onClick(View v) {
		if (TouchAntiShake.canTouch()) {
			updateTabSelection(v);
			onRankTabClick(v);
		}
	}

}
