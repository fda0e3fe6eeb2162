/*
 * Keeps the activity's three tabs in step with its ViewPager. Page 0 is the kick list, page 1 the
 * hot-song list and page 2 the new-song list. On each selection the listener restyles the tab
 * labels and underlines. The first time a page is chosen, it asks the activity to load that page's
 * list, guarded by isLoad flags that live on the activity.
 */
package cn.weldabex.ui.kickhall.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class KickPageChangeListener implements ViewPager.OnPageChangeListener {

    final KickFaceActivity activity;

     /**
      * The three lists are made focusable, also in touch mode, once in the constructor. The
      * activity's list views must therefore exist before this listener is built.
      */
     public KickPageChangeListener(KickFaceActivity kickFaceActivity) {
		this.activity = kickFaceActivity;
        kickFaceActivity.mKickListView.setFocusable(true);
        kickFaceActivity.mKickListView.setFocusableInTouchMode(true);
        kickFaceActivity.mHotSongListView.setFocusable(true);
        kickFaceActivity.mHotSongListView.setFocusableInTouchMode(true);
        kickFaceActivity.mNewSongListView.setFocusable(true);
        kickFaceActivity.mNewSongListView.setFocusableInTouchMode(true);
	}

	/**
	 * The chosen tab's label takes one colour resource and the other two labels take another. Only
	 * the chosen tab's underline is VISIBLE. INVISIBLE keeps the space of the other underlines, so
	 * the layout does not shift. An index outside 0 to 2 leaves every view unchanged.
	 */
	private void showTab(int i) {
        if (i == 0)
        {
            activity.mKickTipTV.setTextColor(activity.getResources().getColor(2131165251));
            activity.mHotSongTipTV.setTextColor(activity.getResources().getColor(2131165250));
            activity.mNewSongTipTV.setTextColor(activity.getResources().getColor(2131165250));
            activity.mKickLineTV.setVisibility(View.VISIBLE);
            activity.mHotSongLineTV.setVisibility(View.INVISIBLE);
            activity.mNewSongLineTV.setVisibility(View.INVISIBLE);
        } else
        if (i == 1)
        {
            activity.mKickTipTV.setTextColor(activity.getResources().getColor(2131165250));
            activity.mHotSongTipTV.setTextColor(activity.getResources().getColor(2131165251));
            activity.mNewSongTipTV.setTextColor(activity.getResources().getColor(2131165250));
            activity.mKickLineTV.setVisibility(View.INVISIBLE);
            activity.mHotSongLineTV.setVisibility(View.VISIBLE);
            activity.mNewSongLineTV.setVisibility(View.INVISIBLE);
        } else
        if (i == 2)
        {
            activity.mKickTipTV.setTextColor(activity.getResources().getColor(2131165250));
            activity.mHotSongTipTV.setTextColor(activity.getResources().getColor(2131165250));
            activity.mNewSongTipTV.setTextColor(activity.getResources().getColor(2131165251));
            activity.mKickLineTV.setVisibility(View.INVISIBLE);
            activity.mHotSongLineTV.setVisibility(View.INVISIBLE);
            activity.mNewSongLineTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scroll state and offsets are not needed, because only the final selection matters.
     */
    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    public void onPageSelected(int i) {
        showTab(i);
        // Each tab loads its list only the first time it is shown
        switch (i) {
            case 0:
                if (!activity.isLoadKick) {
                    // The flag is set before the request, so selecting the page again while the
                    // first load is in flight sends no second request.
                    activity.isLoadKick = true;
                    activity.requestKickList();
                }
                break;
            case 1:
                if (!activity.isLoadHotSong) {
                    activity.isLoadHotSong = true;
                    activity.requestHotKickList();
                }
                break;
            case 2:
                if (!activity.isLoadNewSong) {
                    activity.isLoadNewSong = true;
                    activity.requestPopularKickList();
                }
                break;
            // Other indexes load nothing.
            default:
                break;
        }
    }

}
