/*
 * Loads the next page of the second list, with list type "2", when the list asks for more
 * automatically or from a footer click. Both paths set loadingPage2 and show the loading footer
 * before sending, so repeated triggers are ignored until onSucceedResult clears the flag. With
 * page2Count at 0, page 1 is requested.
 */
package cn.weldabex.ui.toplist;

import cn.weldabex.logic.weeksong.WeekSongManager;
import cn.weldabex.ui.base.LoadMoreCallback;

import com.iflytek.ihoupkclient.R;

class WeekSongPage2LoadListener implements LoadMoreCallback {
	final WeekSongActivity activity;
	WeekSongPage2LoadListener(WeekSongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void autoLoadMore() {
		if (!activity.loadingPage2) {
			activity.loadingPage2 = true;
			activity.listPage2.showFooterMessage(activity.getString(R.string.text_more_loading));
			int page  = activity.page2Count + 1;
			new WeekSongManager(activity)
					.requestSongs("2", page + "", true);
		}
	}

	@Override
	public void onClickLoadMore() {
		if (!activity.loadingPage2) {
			activity.loadingPage2 = true;
			activity.listPage2.showFooterMessage(activity.getString(R.string.text_more_loading));
			int page  = activity.page2Count + 1;
			// This path passes a null keyword through the four-argument request; the automatic
			// path uses the three-argument form.
			new WeekSongManager(activity)
					.requestSongs("2", page + "", null, true);
		}
	}

}
