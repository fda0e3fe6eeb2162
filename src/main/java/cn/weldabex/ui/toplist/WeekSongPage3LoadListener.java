/*
 * Loads the next page of the third list, with list type "3", from either an automatic or a clicked
 * load-more. Both paths set loadingPage3 and show the loading footer before sending, so repeated
 * triggers are ignored until onSucceedResult clears the flag. With page3Count at 1, page 2 is
 * requested.
 */
package cn.weldabex.ui.toplist;

import cn.weldabex.logic.weeksong.WeekSongManager;
import cn.weldabex.ui.base.LoadMoreCallback;

import com.iflytek.ihoupkclient.R;

class WeekSongPage3LoadListener implements LoadMoreCallback {
	final WeekSongActivity activity;
	WeekSongPage3LoadListener(WeekSongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void autoLoadMore() {
		if (!activity.loadingPage3) {
			activity.loadingPage3 = true;
			activity.listPage3.showFooterMessage(activity.getString(R.string.text_more_loading));
			int page = activity.page3Count + 1;
			new WeekSongManager(activity).requestSongs("3",
					page + "", true);
		}
	}

	@Override
	public void onClickLoadMore() {
		if (!activity.loadingPage3) {
			activity.loadingPage3 = true;
			activity.listPage3.showFooterMessage(activity.getString(R.string.text_more_loading));

			int page = activity.page3Count + 1;
			// Uses the four-argument request with a null keyword, unlike the automatic path.
			new WeekSongManager(activity).requestSongs("3",
					page + "", null, true);
		}
	}

}
