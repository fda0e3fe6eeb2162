/*
 * Receives progress and outcome events from the sound mixer for the newest work, which sits at
 * index 0 of the host's lists. On completion that work is marked mixed and pointed at its local
 * file. On failure it is removed from both the upload manager and the adapter. Every end path
 * clears the static isMixing flag, which all host instances share.
 */
package cn.weldabex.ui.findsong.activity;


import com.iflytek.voicefx.MutilSoundListener;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.entity.ChallengeEntity;
import com.iflytek.ihou.app.AppDirectories;
import com.iflytek.util.MusicLog;
import com.iflytek.util.TaskHandlerProgressDialog;

class PublishWorkCallback implements MutilSoundListener {
    final FindSongMainActivity activity;
    
    PublishWorkCallback(FindSongMainActivity act) {
        this.activity = act;
    }

    @Override
    public void onComplete() {
        MusicLog.printLog("zzwang2", "mUploadItem>>" + System.currentTimeMillis());
        // The mixer is cancelled and its listener cleared first, so no further callbacks reach
        // this object.
        activity.soundMgr.cancel();
        activity.soundMgr.setIMutilSoundListener(null);

        // filePath becomes LOCAL_DIR followed by fileName, and the updated item then replaces
        // position 0 in both the adapter and the upload manager.
        if (activity.myWorks.size() > 0) {
            ((ChallengeEntity) activity.myWorks.get(0)).filePath = AppDirectories.LOCAL_DIR
            + ((ChallengeEntity) activity.myWorks.get(0)).fileName;
            ((ChallengeEntity) activity.myWorks.get(0)).mixed = true;
            activity.workAdapter.replaceItem((ChallengeEntity) activity.myWorks.get(0), 0);
            activity.workUploadMgr.updateMyWorkItem((ChallengeEntity) activity.myWorks.get(0), 0);
        }

        // 保存作品数据
        activity.workUploadMgr.save();

        FindSongMainActivity.isMixing = false;
    }

    @Override
    public void onProgress(int progress) {
        activity.workAdapter.setMixProgress(progress);
    }

    @Override
    public void onError(final String msg) {
        activity.soundMgr.cancel();
        // The progress dialog's dismiss listener is cleared before the failure toast is shown.
        TaskHandlerProgressDialog.setIDismissListener(null);
        ToastHelper.showTextToast(activity, "处理失败");
        FindSongMainActivity.isMixing = false;
        activity.workUploadMgr.deleteMyWorkItem(0);
        activity.workUploadMgr.save();
        // The adapter row is removed on the UI thread, only after the stored item has been deleted
        // and saved.
        activity.runOnUiThread(new PublishWorkCancelTask(this));
    }

    @Override
    public void onCancel() {
        FindSongMainActivity.isMixing = false;
        MusicLog.printLog("zzwang2", "cansel>>>>>>>onMutilSoundCancel()");
    }
    
}
