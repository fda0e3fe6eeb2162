/*
 * Maps a playback error code to UI behaviour: codes 8 and 9 and any unknown code show a toast and
 * exit the player, while code 16 only resets the controls to the stopped state.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import android.widget.Toast;

class PlaybackErrorRunnable implements Runnable {

    PlaybackErrorRunnable( SeekPlayerView view ,  int errorCode ){
        this.view = view ;
        this. errorCode = errorCode ;
    }
    
    final SeekPlayerView view ;
    
    final int errorCode ;
    

    @Override
    public void run() {

        if (errorCode == 8) {
            Toast.makeText(view.getContext(), R.string.txt_playerror_interrupt, Toast.LENGTH_SHORT).show();
            view. exitAppricate();
        } else if (errorCode == 9) {
            Toast.makeText(view.getContext(), R.string.txt_playerror_network, Toast.LENGTH_SHORT).show();
            view. exitAppricate();
        } else if (errorCode == 16) {
            // Code 16 keeps the player open: the play icon is shown, the pause callback runs and
            // the current time returns to 0, with no toast.
            view. mPauseOrPlayBtn.setBackgroundResource(R.drawable.sp_play);
            view. mDriverPauseCallback.run();
            view. mCurrentTimel = 0;
        } else {
            Toast.makeText(view.getContext(), R.string.txt_playerout_unknown, Toast.LENGTH_SHORT).show();
            view. exitAppricate();
        }
    }

}
