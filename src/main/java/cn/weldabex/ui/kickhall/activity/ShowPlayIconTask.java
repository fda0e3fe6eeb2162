/*
 * Runnable that switches the view's play/pause button to the play icon without changing any
 * playback state.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

class ShowPlayIconTask implements Runnable {

    ShowPlayIconTask(SeekPlayerView view){
        this.view = view ;
    }
    
    final SeekPlayerView view ;
    
    
    @Override
    public void run() {

        view. mPauseOrPlayBtn.setBackgroundResource(R.drawable.sp_play);
    }
}
