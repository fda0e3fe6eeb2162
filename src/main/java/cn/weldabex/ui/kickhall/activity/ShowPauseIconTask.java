/*
 * Runnable that switches the view's play/pause button to the pause icon without changing any
 * playback state.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

class ShowPauseIconTask implements Runnable {

  

    ShowPauseIconTask(SeekPlayerView view){
        this.view = view ;
    }
    
    final SeekPlayerView view ;
    
    @Override
    public void run() {

        view. mPauseOrPlayBtn.setBackgroundResource(R.drawable.sp_pause);
    }
}
