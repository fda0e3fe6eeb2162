/*
 * Background thread that queries the local song database for singers matching the host's
 * search_key, under the app's current find-song type. It stores the result in the host's songs,
 * then reports a local load with the host's title.
 */
package cn.weldabex.ui.findsong.activity;

import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.app.SongMode;
import com.iflytek.ihou.live.control.SongDatabase;

import cn.weldabex.ui.findsong.model.FindSongSource;

class LocalSongLoadThread extends Thread {
    final SingerListActivity activity;
    
    LocalSongLoadThread(SingerListActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        // Any exception is caught and dropped, so a failed query ends the thread without calling
        // onSongsLoaded.
        try {
            SongMode mode = ChallengeApplication.getContext().getFindSongType();
            String keyword = activity.getIntent().getStringExtra("search_key");
            activity.songs = SongDatabase.getInstance(activity).querySingers(
                    keyword, mode);
            activity.onSongsLoaded(FindSongSource.FROM_LOCAL, activity.titleText);
        }
        catch (Exception e) {}
    }
}
