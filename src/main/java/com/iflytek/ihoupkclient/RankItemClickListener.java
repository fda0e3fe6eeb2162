/*
 * Handles clicks inside a rank list row for RankListActivity. Both handlers log an event matching
 * the selected day, week or month tab to both analytics collectors, and do nothing when none of
 * these tabs is selected. A more click starts the top-user request for the row's item. A tile
 * click opens the personal homepage of the song at the given index.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.http.request.entity.CoverResource;
import com.iflytek.http.request.entity.PlaylistInfo;
import com.iflytek.ihoupkclient.adapter.RankListAdapter.InternalViewClickListener;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>描述：排行榜条目事件</p>
 */
class RankItemClickListener implements InternalViewClickListener {
	final RankListActivity activity;

	RankItemClickListener(RankListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onMoreClick(int position) {
		switch (activity.findSelectButton().getId()) {
		case R.id.btn_by_day:
			MobclickAgent.onEvent(activity, StringEventUnit.EventID_DayRankMore);
			FlowerCollector.onEvent(activity, StringEventUnit.EventID_DayRankMore);
			break;
		case R.id.btn_by_week:
			MobclickAgent.onEvent(activity, StringEventUnit.EventID_WeekRankMore);
			FlowerCollector.onEvent(activity, StringEventUnit.EventID_WeekRankMore);
			break;
		case R.id.btn_by_month:
			MobclickAgent.onEvent(activity, StringEventUnit.EventID_MonthRankMore);
			FlowerCollector.onEvent(activity, StringEventUnit.EventID_MonthRankMore);
			break;
		default:
			// With no recognized tab, nothing is logged and no request starts.
			return;
		}
		// If the current rank type has no list, the event is still logged but no request is made.
		if (activity.mCurrentRankType.getRankList() != null) {
			PlaylistInfo rankItem = (PlaylistInfo) activity.mCurrentRankType.getRankList().get(
					position);
			activity.startPkTopUserRequest(rankItem);
		}
	}

	@Override
	public void onTileClick(int position, int index) {
		// Here the null check comes before the event, so nothing is logged when there is no list.
		if (activity.mCurrentRankType.getRankList() != null) {
			switch (activity.findSelectButton().getId()) {
			case R.id.btn_by_day:
				MobclickAgent.onEvent(activity, StringEventUnit.EventID_DayRankPersonHomepage);
				FlowerCollector.onEvent(activity, StringEventUnit.EventID_DayRankPersonHomepage);
				break;
			case R.id.btn_by_week:
				MobclickAgent.onEvent(activity, StringEventUnit.EventID_WeekRankPersonHomepage);
				FlowerCollector.onEvent(activity, StringEventUnit.EventID_WeekRankPersonHomepage);
				break;
			case R.id.btn_by_month:
				MobclickAgent.onEvent(activity, StringEventUnit.EventID_MonthRankPersonHomepage);
				FlowerCollector.onEvent(activity, StringEventUnit.EventID_MonthRankPersonHomepage);
				break;
			default:
				return;
			}
			PlaylistInfo rankItem = (PlaylistInfo) activity.mCurrentRankType.getRankList().get(
					position);
			// The user number is the resourceName of the CoverResource at index; a null or empty
			// value opens nothing.
			if (rankItem.songs != null && rankItem.songs.get(index) != null) {
				String userNo = ((CoverResource) rankItem.songs.get(index)).resourceName;
				if (!StringUtil.isNullOrEmpty(userNo)) {
					activity.gotoPersonalHomepageActivity(userNo);
				}
			}
		}
	}
}
