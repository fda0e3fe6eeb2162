package cn.weldabex.ui.kickhall.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Relays player messages to the view: MSG_UPDATE_PROGRESS carries the progress in arg1,
 * MSG_DELAY_DISPOSE signals that playback finished.
 */
class PlayerEventHandler extends Handler {

  

    PlayerEventHandler(SeekPlayerView view){
        this.view = view ;
    }
    
    final SeekPlayerView view ;
    
    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        switch (msg.what) {
            case SeekPlayerView.MSG_UPDATE_PROGRESS:
                view. updateProgress(msg.arg1);
                break;
            case SeekPlayerView.MSG_DELAY_DISPOSE:
                view. onFinished();
               
                break;
            default:
                break;
        }
    }

}
