/*
 * Keeps the profile's three pages in step with the ViewPager. On each selection it resets the
 * slider layout, shows the parent group's container only on page 0, and recolours the tab labels.
 * It also switches which of three text views is visible and loads a page's data the first time
 * that page is selected. The constructor starts at tab 0 and makes the three list views focusable,
 * including in touch mode.
 */
package cn.weldabex.ui.profile.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.weldabex.ui.kickhall.manager.SeekManager;
import com.iflytek.ihoupkclient.R;

/**
 * Handles the UI updates when the tab changed.
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final UserProfileActivity activity;
    /**
     * Set to 0 here and never changed by any code in this class.
     */
    int selectedTab;
    public TabPageChangeListener(UserProfileActivity activity) {
        this.activity = activity;
        selectedTab = 0;
        activity.funsListView.setFocusable(true);
        activity.funsListView.setFocusableInTouchMode(true);
        activity.kickListView.setFocusable(true);
        activity.kickListView.setFocusableInTouchMode(true);
        activity.followListView.setFocusable(true);
        activity.followListView.setFocusableInTouchMode(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.sliderLayout.reset();
        // parentGroup may be null; then only the container step is skipped, and the tab and
        // loading steps still run.
        if (activity.parentGroup != null) {
            if ((position == 0)) {
                activity.parentGroup.setContainerVisible(true);
            } else {
                activity.parentGroup.setContainerVisible(false);
            }
        }
        updateTabs(position);

        // Each page has its own once-only flag, set before the load so that reselecting the page
        // does not start another. Page 0 uses worksLoaded with loadWorksPage, page 1 uses
        // isFollowing with loadFunsPage, and page 2 uses kickLoaded with loadFollowPage.
        switch (position) {
        case 0:
            if (!activity.worksLoaded) {
                activity.worksLoaded = true;
                activity.loadWorksPage();
            }
            break;
        case 1:
            if (!activity.isFollowing) {
                activity.isFollowing = true;
                activity.loadFunsPage();
            }
            // Selecting page 1 or 2 toggles SeekManager only while it is playing, so a paused
            // player is never started; page 0 leaves playback alone.
            if (SeekManager.getInstance().isPlaying()) {
                SeekManager.getInstance().togglePlayPause();
            }
            break;
        case 2:
            if (!activity.kickLoaded) {
                activity.kickLoaded = true;
                activity.loadFollowPage();
            }
            if (SeekManager.getInstance().isPlaying()) {
                SeekManager.getInstance().togglePlayPause();
            }
            break;
        default:
            break;
        }
    }

    /**
     * For index 0, 1 or 2, the matching tab label gets the selected colour and the other two get
     * the normal colour. The same index makes extraTextView, tabWorksTextView or tabEmptyTextView
     * visible, in that order, and sets the other two INVISIBLE so they keep their layout space.
     * Any other index changes nothing.
     */
    public void updateTabs(int index) {
        if (index == 0) {
            activity.tabFirstTextView.setTextColor(activity.getResources().getColor(
                    R.color.ihou_ugc_selected_tabtext_color));
            activity.tabSecondTextView.setTextColor(activity.getResources().getColor(
                    R.color.ihou_ugc_tab_text_color));
            activity.tabThirdTextView.setTextColor(activity.getResources().getColor(
                    R.color.ihou_ugc_tab_text_color));
            activity.extraTextView.setVisibility(View.VISIBLE);
            activity.tabWorksTextView.setVisibility(View.INVISIBLE);
            activity.tabEmptyTextView.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            activity.tabFirstTextView.setTextColor(activity.getResources().getColor(
                    R.color.ihou_ugc_tab_text_color));
            activity.tabSecondTextView.setTextColor(activity.getResources().getColor(
                    R.color.ihou_ugc_selected_tabtext_color));
            activity.tabThirdTextView.setTextColor(activity.getResources().getColor(
                    R.color.ihou_ugc_tab_text_color));
            activity.extraTextView.setVisibility(View.INVISIBLE);
            activity.tabWorksTextView.setVisibility(View.VISIBLE);
            activity.tabEmptyTextView.setVisibility(View.INVISIBLE);
        } else if (index == 2) {
            activity.tabFirstTextView.setTextColor(activity.getResources().getColor(
                    R.color.ihou_ugc_tab_text_color));
            activity.tabSecondTextView.setTextColor(activity.getResources().getColor(
                    R.color.ihou_ugc_tab_text_color));
            activity.tabThirdTextView.setTextColor(activity.getResources().getColor(
                    R.color.ihou_ugc_selected_tabtext_color));
            activity.extraTextView.setVisibility(View.INVISIBLE);
            activity.tabWorksTextView.setVisibility(View.INVISIBLE);
            activity.tabEmptyTextView.setVisibility(View.VISIBLE);
        }
    }

}
