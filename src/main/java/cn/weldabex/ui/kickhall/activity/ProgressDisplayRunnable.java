/*
 * Runs on the UI thread to turn an uploaded byte count into a whole percentage of the pitch file's
 * total size, and writes it into the activity's waiting dialog when that dialog exists.
 */
package cn.weldabex.ui.kickhall.activity;

class ProgressDisplayRunnable implements Runnable {
    final OfflinePitchUploadListener uploadListener;
    final float position;

    ProgressDisplayRunnable(OfflinePitchUploadListener uploadPitchListener, float f) {
        uploadListener = uploadPitchListener;
        position = f;
    }

    @Override
    public void run() {
        // The int cast truncates: 1500 of 2000 gives 75, and 1999 of 2000 gives 99.
        int progress = (int) (position * 100F / uploadListener.activity.mUploadPitchItem.mFileTotalSize);
        if (((ChallengeActivity) uploadListener.activity).mWaitingProgressBar != null) {
            ((ChallengeActivity) uploadListener.activity).mWaitingProgressBar.setMessage("\u4E0A\u4F20\u57FA\u9891\u6587\u4EF6\u4E2D "
                    + progress + "%");
        }
    }
}
