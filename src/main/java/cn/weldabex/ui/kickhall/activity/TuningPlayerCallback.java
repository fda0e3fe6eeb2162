/*
 * Mirrors playback state on the tuning screen's play button: the pause icon shows while playing,
 * and the start icon when playback ends or fails. A normal finish also returns the progress bar to
 * 0.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import cn.weldabex.ui.kickhall.manager.PlayStateListener;

class TuningPlayerCallback implements PlayStateListener{

  

    TuningPlayerCallback(TuningAideActivity activity){
        this.activity = activity ;
    }
    
    final TuningAideActivity activity;
    
    
    @Override
    public void beforeRequest() {
        
    }

    @Override
    public void startPlay() {
        activity.mPlayOrPause.setImageResource(R.drawable.subtitled_pause_btn_bg);
    }

    @Override
    public void finishPlay() {
        activity. mPlayOrPause.setImageResource(R.drawable.subtitled_start_btn_bg);
        activity. mPlaySeekBar.setProgress(0);
    }

    /**
     * An error leaves mPlaySeekBar where it stopped, unlike finishPlay.
     */
    @Override
    public void onError(String msg) {
        activity. mPlayOrPause.setImageResource(R.drawable.subtitled_start_btn_bg);
    }
}
