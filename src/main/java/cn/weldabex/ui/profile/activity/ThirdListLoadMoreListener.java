/*
 * Load-more callback for the follow list; both the automatic and the click trigger call
 * loadNextPage. loadNextPage returns at once if isLoadingFollow or hasMoreFollow is set. Otherwise
 * it sets isLoadingFollow, shows the loading footer on followListView and calls loadFollowPage.
 */
package cn.weldabex.ui.profile.activity;

import cn.weldabex.ui.base.LoadMoreCallback;
import com.iflytek.ihoupkclient.R;

class ThirdListLoadMoreListener implements LoadMoreCallback {
		final UserProfileActivity activity;
		ThirdListLoadMoreListener(UserProfileActivity activity) {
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
			if (activity.isLoadingFollow || activity.hasMoreFollow) {
				return;
			}
			activity.isLoadingFollow = true;
			activity.followListView
					.showFooterMessage(activity
							.getString(R.string.ihou_listview_loadmore_loading));
			activity.loadFollowPage();
		}
	}
