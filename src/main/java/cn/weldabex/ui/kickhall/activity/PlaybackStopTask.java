/*
 * Returns the player view to its stopped state: it resets the control and the seek position,
 * disables seeking, shows a zero playing time and switches to the play icon with the pause
 * callback.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import com.iflytek.util.CaculateMp3Time;

class PlaybackStopTask implements Runnable {

  

    PlaybackStopTask(SeekPlayerView view){
        this.view = view ;
    }
  
    final SeekPlayerView view  ;
    
    @Override
    public void run() {

        if ( view. mCalaOkControl != null) {
            view. mCalaOkControl.reset(true);
            // The seek progress is only reset when mCalaOkControl exists; otherwise the bar keeps
            // its last position.
            view. mProgress = 0;
            view. mSeekBar.setProgress( view.mProgress);
        }
        view. mSeekBar.setEnabled(false);

        view. mCurrentTimel = 0;
        view. mPlayingtimeTv.setText(CaculateMp3Time.getMp3PlayStandardTimeFormat( view. mCurrentTimel));

        view. mPauseOrPlayBtn.setBackgroundResource(R.drawable.sp_play);
        view. mDriverPauseCallback.run();
    }

}
