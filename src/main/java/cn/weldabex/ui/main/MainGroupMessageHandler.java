/*
 * Handler on which only message code 100 has an effect: it passes msg.obj to the group's
 * handleUpdateData.
 */
package cn.weldabex.ui.main;

import android.os.Handler;
import android.os.Message;

import cn.weldabex.framework.log.Logger;

class MainGroupMessageHandler extends Handler {
    final MainActivityGroup activity;
    MainGroupMessageHandler(MainActivityGroup group) {
        this.activity = group;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 100:
                Logger.d("MainActivityGroup", "handleMessage >>>>>>>>>>>");
                activity.handleUpdateData(msg.obj);
                // Dropping the code-100 messages still queued collapses a burst of updates into
                // the one just handled.
                removeMessages(100);
                break;
        }
    }
};
