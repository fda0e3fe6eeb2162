package cn.weldabex.ui.findsong.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.LoginActivity;
import com.iflytek.util.StringUtil;

/**
 * Reacts to page selection in the main activity's ViewPager. switchTab is called first, pages 1 to
 * 3 open the login screen when no user id is set, and the parent group's container is shown only
 * on page 0.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final FindSongMainActivity activity;
	
	TabPageChangeListener(FindSongMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageScrollStateChanged(int state) {}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	
	// select page.
	@Override
	public void onPageSelected(int position) {
		this.activity.switchTab(position);
		
		// A null user info or an empty userId counts as logged out. Login is started with request
		// code 100, and page 0 never asks for it.
		if(App.getUserInfo() == null || StringUtil.isNullOrEmpty(App.getUserInfo().userId)){
			switch (position) {
			case 1:
			case 2:
			case 3:
				final Intent i = new Intent(this.activity, LoginActivity.class);
				this.activity.startActivityForResult(i, 100);
				break;
			default:
				break;
			}
		}
		
		if (this.activity.parentGroup != null) {
			if (position == 0) {
				this.activity.parentGroup.setContainerVisible(true);
			}
			else {
				this.activity.parentGroup.setContainerVisible(false);
			}
		}
	}
}
