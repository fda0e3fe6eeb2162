package cn.weldabex.ui.kickhall.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Relays player messages to the view: 257 carries the progress in arg1, 256 signals that playback
 * finished.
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
            case 257:
                view. updateProgress(msg.arg1);
                break;
            case 256:
                view. onFinished();
               
                break;
            default:
                break;
        }
    }

}
