/*
 * AsynTask callback whose execute step asks WebSocketInvoker for the room address of
 * activity.roomManager's user; the start and finish hooks do nothing.
 */
package cn.weldabex.ui.songrank;

import cn.weldabex.logic.base.WebSocketInvoker;

import com.iflytek.util.AsynTask;

class SongTaskListener implements AsynTask.IAsynTaskListener {
    final SongPageActivity activity;

    SongTaskListener(SongPageActivity songpageactivity) {
        super();
        activity = songpageactivity;
    }

    public void onExecuteTask(AsynTask asyntask) {
        // Precondition: roomManager must already be set, as SongSelectListener does on page 2.
        WebSocketInvoker.getInstance().getRoomAddress(activity.roomManager.userId);
    }

    public void onFinishTask(AsynTask asyntask) {
    }

    public void onStartTask(AsynTask asyntask) {
    }
}
