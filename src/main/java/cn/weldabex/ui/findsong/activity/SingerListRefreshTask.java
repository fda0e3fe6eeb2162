/*
 * Shows the singer screen's songs in its alphabet bar for the given source and keyword. songs is
 * read when the task runs, not when it is built.
 */
package cn.weldabex.ui.findsong.activity;

import cn.weldabex.ui.findsong.model.FindSongSource;

class SingerListRefreshTask implements Runnable {
    final FindSongSource song;
    final String keyword;
    final SingerListActivity activity;
    
    SingerListRefreshTask(SingerListActivity act, FindSongSource s, String k) {
        this.activity = act;
        this.song = s;
        this.keyword = k;
    }

    @Override
    public void run() {
        activity.alphaBetBar.showSongNames(song, activity.songs, keyword);
    }
    
}
