/*
 * Background task hooks for joining a PK room. On start it shows the wait dialog on the UI thread.
 * The task body then asks the WebSocket invoker for the address of the room with the stored
 * challenge id. Finishing does nothing.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.ihou.live.managercenter.ChallengeInfo;
import com.iflytek.util.AsynTask;

import cn.weldabex.logic.base.WebSocketInvoker;

class PkPlatformTaskListener implements AsynTask.IAsynTaskListener {

    final DetailedDivisionActivity activity;
    final ChallengeInfo roomInfo;

    PkPlatformTaskListener(DetailedDivisionActivity activity, ChallengeInfo roomInfo) {
        this.activity = activity;
        this.roomInfo = roomInfo;
    }

    @Override
    public void onExecuteTask(AsynTask task) {
        WebSocketInvoker.getInstance().getRoomAddress(roomInfo.challengeId);
    }

    @Override
    public void onFinishTask(AsynTask task) {

    }

    @Override
    public void onStartTask(AsynTask task) {
        activity.runOnUiThread(new ShowWaitDialogRunnable(this));
    }
}
