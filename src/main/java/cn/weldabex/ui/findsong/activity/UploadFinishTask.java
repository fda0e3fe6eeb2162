/*
 * Restores the upload and ringtone button labels once an upload is done, skipping any button that
 * is null, then has the UI thread redraw the work list.
 */
package cn.weldabex.ui.findsong.activity;

class UploadFinishTask implements Runnable {
    final FindSongMainActivity activity;
    
    UploadFinishTask(FindSongMainActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        if (activity.replaceButton != null) {
            activity.replaceButton.setText("上传");
        }
        
        if (activity.ringButton != null) {
            activity.ringButton.setText("设为彩铃");
        }
        
        // 刷新作品列表
        activity.runOnUiThread(new UploadRefreshTask(this));
    }
}
