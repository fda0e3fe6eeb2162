/*
 * Handles message 10000 by rebuilding the user tile grid from PkManager.pkItems2001; it ignores
 * any other message code.
 */
package cn.weldabex.ui.songrank;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.weldabex.logic.pk.PkManager;

import java.util.Map;

class ResultHandler extends Handler {
    final SongPageActivity activity;

    ResultHandler(SongPageActivity songpageactivity) {
        super();
        activity = songpageactivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                return;

            case 10000:
                PkManager.getInstance();
                Map map = PkManager.pkItems2001;
                // A non-empty map hides the hint, is converted to a list, sorted and then pushed
                // to the adapter, so the adapter receives the ordered tiles. A null or empty map
                // shows the hint instead. isReady is set in both cases.
                if (map != null && map.size() != 0) {
                    activity.hintTextView.setVisibility(View.GONE);
                    activity.userTileList = activity.valuesToList(map);
                    activity.sortUserTiles();
                    activity.userTileAdapter.updateTiles(activity.userTileList);
                } else {
                    activity.hintTextView.setVisibility(View.VISIBLE);
                }
                activity.isReady = true;
                break;
        }
    }
}
