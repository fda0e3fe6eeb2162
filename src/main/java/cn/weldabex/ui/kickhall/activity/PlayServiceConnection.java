/*
 * Wires the player view to the bound playback service: on connection it stores the service,
 * registers the view as its listener, hands the service to mCalaOkControl and starts playing the
 * song's URL.
 */
package cn.weldabex.ui.kickhall.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.player.PlayerBinder;

class PlayServiceConnection implements ServiceConnection {

   

    PlayServiceConnection( SeekPlayerView view ){
        this.view = view ;
    }
    
    final SeekPlayerView view ;
    
    @Override
    public void onServiceConnected(ComponentName comp, IBinder binder) {

        // Without song info the connection is ignored, so nothing plays and mPlayerService stays
        // unset.
        if (view. mSingleSongInfo != null) {
            view. mBindPlayService = true;
            view. mPlayerService = ((PlayerBinder) binder).getService();
            view. mPlayerService.setPlayerListener( view);
            view. mCalaOkControl.setPlayer(view. mPlayerService);
            view. mPlayerService.play(view. mSingleSongInfo.playUrl);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName comp) {

        // Only the service reference is cleared; mBindPlayService keeps its value.
        view. mPlayerService = null;
    }

}
