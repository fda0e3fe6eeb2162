/*
 * Loads further pages of search results, with list type "4", from either an automatic or a clicked
 * load-more, guarded by loadingSearch until onSucceedResult clears it. The page is searchPageCount
 * + 1, so after runSearch's first page it asks for page 2.
 */
package cn.weldabex.ui.toplist;

import cn.weldabex.logic.weeksong.WeekSongManager;
import cn.weldabex.ui.base.LoadMoreCallback;

import com.iflytek.ihoupkclient.R;

class WeekSongSearchLoadListener implements LoadMoreCallback {
	final WeekSongActivity activity;
	WeekSongSearchLoadListener(WeekSongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void autoLoadMore() {
		if (!activity.loadingSearch) {
			activity.loadingSearch = true;
			// Clearing isNewSearch makes the 103 response append to the shown results instead of
			// replacing them.
			activity.isNewSearch = false;
			activity.searchList.showFooterMessage(activity.getString(R.string.text_more_loading));

			int page = activity.searchPageCount + 1;
			// Sends the stored searchKeyword, not the current input text, so later pages match the
			// original search.
			new WeekSongManager(activity)
					.requestSongs("4", page + "", activity.searchKeyword, true);
		}
	}

	@Override
	public void onClickLoadMore() {
		if (!activity.loadingSearch) {
			activity.loadingSearch = true;
			activity.isNewSearch = false;
			activity.searchList.showFooterMessage(activity.getString(R.string.text_more_loading));

			int page = activity.searchPageCount + 1;
			new WeekSongManager(activity)
			.requestSongs("4", page + "", activity.searchKeyword, true);
		}
	}
	

}
