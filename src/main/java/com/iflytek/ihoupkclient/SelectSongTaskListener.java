/*
 * Background task listener that looks up a member's room address. onStartTask posts
 * SelectSongShowWaitRunnable to the UI thread to show the wait dialog. onExecuteTask asks
 * WebSocketInvoker for the room address of songEntity's userId. onFinishTask is empty and does not
 * hide the dialog.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.ihou.live.managercenter.MemberEntry;
import com.iflytek.util.AsynTask;

import cn.weldabex.logic.base.WebSocketInvoker;

class SelectSongTaskListener implements AsynTask.IAsynTaskListener {

    final MemberEntry songEntity;
    
    final SelectSongActivity activity;

    SelectSongTaskListener(SelectSongActivity act, MemberEntry entry) {
        activity = act;
        songEntity = entry;
    }
    
    @Override
    public void onExecuteTask(AsynTask task) {
        WebSocketInvoker.getInstance().getRoomAddress(songEntity.userId);
    }

    @Override
    public void onFinishTask(AsynTask task) {

    }

    @Override
    public void onStartTask(AsynTask task) {
        activity.runOnUiThread(new SelectSongShowWaitRunnable(this));
    }

}
