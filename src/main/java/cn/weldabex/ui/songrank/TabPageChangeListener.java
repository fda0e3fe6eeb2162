/*
 * On each page change it logs the index, lets the activity select the tab, and ties PkManager's
 * scene membership to page 2.
 */
package cn.weldabex.ui.songrank;

import android.support.v4.view.ViewPager;
import android.util.Log;

import cn.weldabex.logic.pk.PkManager;

import com.iflytek.ihoupkclient.PkDetailInfoActivity;

import java.util.ArrayList;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final SongPageActivity activity;

    TabPageChangeListener(SongPageActivity songpageactivity) {
        super();
        activity = songpageactivity;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    public void onPageSelected(int i) {
        Log.i("SongPageActivity", (new StringBuilder()).append("\u7B2C ").append(i).append("\u4E2Atab").toString());
        activity.selectTab(i);
        // Leaving page 2 while in scene "2001" unregisters the activity and leaves the scene.
        // Arriving at page 2 from any other scene resyncs counts, clears the tiles, records the PK
        // song number, registers the activity as observer and enters scene 2001.
        if ("2001".equals(PkManager.getInstance().getSenceNo()) && i != 2) {
            PkManager.getInstance().deleteObserver(activity);
            PkManager.getInstance().leaveSence();
        } else
        if (!"2001".equals(PkManager.getInstance().getSenceNo()) && i == 2) {
            activity.syncRoomCounts();
            // An empty list clears tiles left from an earlier visit.
            activity.userTileAdapter.updateTiles(new ArrayList());
            PkDetailInfoActivity.mSongNo = activity.pkResourceNo;
            PkManager.getInstance().addObserver(activity);
            PkManager.getInstance().entrySence(2001, null);
        }
    }
}
