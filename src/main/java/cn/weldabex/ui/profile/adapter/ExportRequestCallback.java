/*
 * Receives the result of the replay request that ProfileWorkAdapter.startActionRequest sends, and
 * keeps the action type and song ID that started it. Both success and error hand their UI work to
 * the activity's UI thread, through ActionDispatchTask or ShowErrorToastTask. On error it also
 * clears the static in-progress flag for Share or SetColorring. The adapter's click handler checks
 * those flags to ignore repeated taps while a request is pending.
 */
package cn.weldabex.ui.profile.adapter;

import android.app.Activity;

import com.iflytek.http.request.CommonRequest;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.entity.ReplayResponse;
import com.iflytek.http.request.xml.ReturnStatus;

/**
 * 根据当前功能类型（分享、铃声、导出）处理请求结果
 * */
class ExportRequestCallback implements CommonRequestListener {

    /**
     * Chooses the branch ActionDispatchTask runs; it stays fixed for the whole request.
     */
    final ActionType actionType;
    /**
     * Cover ID of the clicked row; ActionDispatchTask passes it to the ring editor as the cover ID
     * extra.
     */
    final String songId;

    ExportRequestCallback(ProfileWorkAdapter adapter, ActionType type, String id) {
        this.profileAdapter = adapter;
        this.actionType = type;
        this.songId = id;
    }

    /**
     * The status is cast to ReplayResponse. Its coverPath (the work's audio, as ReplaySaxHandler
     * fills it) is passed on as the file URI, and the work moves to the UI thread.
     */
    public void onRequestCommonCompleted(CommonRequest request, ReturnStatus status) {
        ReplayResponse info = (ReplayResponse) status;
        String msg = info.coverPath;
        Activity parent = (Activity) this.profileAdapter.context;
        Runnable task = new ActionDispatchTask(this, info, msg);
        parent.runOnUiThread(task);
    }

    public void onRequestCommonError(CommonRequest request, String error) {
        Activity parent = (Activity) this.profileAdapter.context;
        Runnable task = new ShowErrorToastTask(this, error);
        parent.runOnUiThread(task);
        // Export has no flag, so an export error only shows the toast.
        switch(this.actionType)
        {
        case Share:
            ProfileWorkAdapter.shareInProgress = false;
            break;
        case SetColorring:
            ProfileWorkAdapter.colorringInProgress = false;
            break;
        default:
            break;
        }
        return;
    }

    public void onRequestCommonStart(CommonRequest request) {
    }

    final ProfileWorkAdapter profileAdapter;
}
