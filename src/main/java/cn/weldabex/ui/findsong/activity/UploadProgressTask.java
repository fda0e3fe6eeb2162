/*
 * Writes an upload percentage onto whichever button matches the current upload kind, then hands
 * the same value to the work adapter.
 */
package cn.weldabex.ui.findsong.activity;

class UploadProgressTask implements Runnable {
    double currentProgress;
    final double initialProgress;
    int displayProgress;
    final FindSongMainActivity activity;
    
    UploadProgressTask(FindSongMainActivity act, double progress) {
        this.activity = act;
        currentProgress = initialProgress = progress;
        displayProgress = 0;
    }

    @Override
    public void run() {
        // Negative values are clamped to 0 and fractions are dropped, so 42.7 is shown as "42".
        if (currentProgress < 0) {
            currentProgress = 0;
        }
        displayProgress = (int) Math.floor(currentProgress);
        
        // The upload button shows the value only in cover mode, and the ringtone button only
        // during a ring upload.
        if (activity.replaceButton != null && activity.isCoverMode) {
            activity.replaceButton.setText(displayProgress + "");
        }
        
        if (activity.ringButton != null && activity.isRingUpload) {
            displayProgress = (int) Math.floor(currentProgress);
            activity.ringButton.setText(displayProgress + "");
        }
        
        activity.workAdapter.notifyDataSetChanged();
        activity.workAdapter.setUploadProgress(displayProgress);
    }
}
