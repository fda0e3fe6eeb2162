/*
 * Restores the host's fixed upload and ringtone button labels and redraws the work list; any of
 * these views that is null is simply skipped.
 */
package cn.weldabex.ui.findsong.activity;

class FindSongUpdateTask implements Runnable {
    final FindSongMainActivity activity;
    
    FindSongUpdateTask(FindSongMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.replaceButton != null) {
            activity.replaceButton.setText("上传");
        }
        
        if (activity.ringButton != null) {
            activity.ringButton.setText("设为彩铃");
        }
        
        if (activity.workAdapter != null) {
            activity.workAdapter.notifyDataSetChanged();
        }
    }
    
}
