/*
 * Click listener on the profile that fetches page 1 of follows (tabIndex 0) or fans (any other
 * value) for the shown user. ConcernListRequestCallback later closes the progress dialog shown
 * here and opens the list.
 */
package cn.weldabex.ui.profile.activity;

import android.view.View;

import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.xml.UserDetailRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.util.StringUtil;
import com.iflytek.util.TouchAntiShake;

class ConcernClickListener implements View.OnClickListener {
		final UserProfileActivity activity;
		/**
		 * 0, 表示要显示关注列表；1，表示要显示粉丝列表
		 */
		int tabIndex;
		ConcernClickListener(UserProfileActivity userProfileActivity,
				int itabIndex) {
			this.activity = userProfileActivity;
			this.tabIndex = itabIndex;
		}

		@Override
		public void onClick(View v) {
			// Skips the request when TouchAntiShake rejects the touch, when the profile has no
			// user hash id, or when App.isIhouUserHashId accepts that id.
			if (!TouchAntiShake.canTouch()
					|| StringUtil.isNullOrEmpty(activity.userHashId)
					|| App.isIhouUserHashId(activity.userHashId)) {
				return;
			}

			activity.showProgressDialog();
			String nextPage = "1";
			UserDetailRequest request = new UserDetailRequest(
					activity.userHashId, App.getLoginUserHashId());
			String url = null;
			switch (tabIndex) {
			case 0:
				url = ApiUrls.getFollowsUrl(nextPage);
				break;
			default:
				url = ApiUrls.getFansUrl(nextPage);
				break;
			}
			RequestFactory.createRequestWithListener(request, url, true,
					new ConcernListRequestCallback(this));
		}
	}
