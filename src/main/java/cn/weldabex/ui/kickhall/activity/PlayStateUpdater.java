/*
 * Brings the player controls in line with mIsPlaying: it closes the activity's progress dialog,
 * shows the pause or play icon, runs the matching driver callback and enables the seek bar again;
 * mContext must be a BaseActivity for the cast.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import cn.weldabex.ui.base.BaseActivity;

class PlayStateUpdater implements Runnable {

  

    PlayStateUpdater(SeekPlayerView view){
        this.view = view ;
    }
    
    final SeekPlayerView view ;
    
    
    @Override
    public void run() {

        ((BaseActivity)view. mContext).closeProgressDialog();
        if( view. mIsPlaying){
            view. mPauseOrPlayBtn.setBackgroundResource(R.drawable.sp_pause);
            view. mDriverPlayingCallback.run();
        }else{
            view. mPauseOrPlayBtn.setBackgroundResource(R.drawable.sp_play);
            view. mDriverPauseCallback.run();
        }
        view. mSeekBar.setEnabled(true);

    }

}
