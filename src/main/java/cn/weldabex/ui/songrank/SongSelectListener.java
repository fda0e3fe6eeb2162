/*
 * Handles item taps in the song page lists but acts only when the ViewPager is on page 2 and the
 * tapped item is a MemberEntry. Pages 0, 1 and any other page do nothing.
 */
package cn.weldabex.ui.songrank;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.kickhall.activity.SeekPlayerActivity;

import com.iflytek.ihou.live.managercenter.MemberEntry;

class SongSelectListener implements android.widget.AdapterView.OnItemClickListener {
    final SongPageActivity activity;

    SongSelectListener(SongPageActivity songpageactivity) {
        super();
        activity = songpageactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Object obj = adapterview.getItemAtPosition(i);
        switch (activity.viewPager.getCurrentItem()) {
            case 0:
            case 1:
            default:
                break;

            case 2:
                if (obj instanceof MemberEntry) {
                    // roomManager is shared state: SongTaskListener later reads its userId, so it
                    // must be set before that task runs.
                    activity.roomManager = (MemberEntry)obj;
                    activity.checkLoginAndEnter(4369);
                    int j = BaseActivity.activityList.size();
                    // The unused position i is reused as the index. The loop finishes at most one
                    // SeekPlayerActivity, the first found in activityList, and then stops.
                    for (i = 0; i < j; i++) {
                        if (!(BaseActivity.activityList.get(i) instanceof SeekPlayerActivity))
                            continue;
                        ((Activity)BaseActivity.activityList.get(i)).finish();
                        break;
                    }

                }
                break;
        }
    }
}
