/*
 * Loads the next page of the first list when that list asks for more, either automatically or from
 * a footer click. Both paths set loadingPage1 and show the loading footer before sending, so a
 * second trigger is ignored until onSucceedResult clears the flag. The page number is page1Count +
 * 1: after two received pages, it requests page 3.
 */
package cn.weldabex.ui.toplist;

import cn.weldabex.logic.weeksong.WeekSongManager;
import cn.weldabex.ui.base.LoadMoreCallback;

import com.iflytek.ihoupkclient.R;

class WeekSongPage1LoadListener implements LoadMoreCallback {
	final WeekSongActivity activity;

	WeekSongPage1LoadListener(WeekSongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void autoLoadMore() {
		if (!activity.loadingPage1) {
			activity.loadingPage1 = true;
			activity.listPage1.showFooterMessage(activity.getString(R.string.text_more_loading));
			int page = activity.page1Count + 1;
			new WeekSongManager(activity).requestSongs("1",
					page + "", true);
		}
	}

	@Override
	public void onClickLoadMore() {
		if (!activity.loadingPage1) {
			activity.loadingPage1 = true;
			activity.listPage1.showFooterMessage(activity.getString(R.string.text_more_loading));
			int page = activity.page1Count + 1;
			// The click path uses the four-argument request with a null keyword; the automatic
			// path uses the three-argument form.
			new WeekSongManager(activity).requestSongs("1",
					page + "", null, true);
		}
	}
}
