/*
 * Load-more callback for the fans list; both the automatic and the click trigger call
 * loadNextPage. loadNextPage returns at once if isLoadingWorks or hasMoreFuns is set. Otherwise it
 * sets isLoadingWorks, shows the loading footer on funsListView and calls loadFunsPage.
 */
package cn.weldabex.ui.profile.activity;

import cn.weldabex.ui.base.LoadMoreCallback;
import com.iflytek.ihoupkclient.R;

class FirstListLoadMoreListener implements LoadMoreCallback {
		final UserProfileActivity activity;
		FirstListLoadMoreListener(UserProfileActivity activity) {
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
			if (activity.isLoadingWorks || activity.hasMoreFuns) {
				return;
			}
			activity.isLoadingWorks = true;
			activity.funsListView
					.showFooterMessage(activity
							.getString(R.string.ihou_listview_loadmore_loading));
			activity.loadFunsPage();
		}
	}
