/*
 * Load-more callback for the kick list; both the automatic and the click trigger call
 * loadNextPage. loadNextPage returns at once if isLoadingKick or hasMoreKick is set. Otherwise it
 * sets isLoadingKick, shows the loading footer on kickListView and calls loadWorksPage.
 */
package cn.weldabex.ui.profile.activity;

import cn.weldabex.ui.base.LoadMoreCallback;
import com.iflytek.ihoupkclient.R;

class SecondListLoadMoreListener implements LoadMoreCallback {
		final UserProfileActivity activity;
		SecondListLoadMoreListener(UserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void autoLoadMore() {
			loadNextPage();
		}

		@Override
		public void onClickLoadMore() {
			loadNextPage();
		}

		void loadNextPage() {
			if (activity.isLoadingKick || activity.hasMoreKick) {
				return;
			}
			activity.isLoadingKick = true;
			activity.kickListView
					.showFooterMessage(activity
							.getString(R.string.ihou_listview_loadmore_loading));
			activity.loadWorksPage();
		}
	}
