package cn.weldabex.ui.kickhall.activity;

import cn.weldabex.ui.kickhall.view.Align;

/**
 * Prepares the view when playback starts: it recenters mCalaOkControl if present, runs checkPlay
 * and enables the seek bar again.
 */
class PlaybackStartTask implements Runnable {

    PlaybackStartTask(SeekPlayerView view ){
        this.view = view;
    }
    
    final SeekPlayerView view ;
    
    @Override
    public void run() {

        if ( view. mCalaOkControl != null) {
            view. mCalaOkControl.resetWithAlign(true, Align.ALIGN_CENTER);
        }
        view.checkPlay();
        view. mSeekBar.setEnabled(true);
    }

}
