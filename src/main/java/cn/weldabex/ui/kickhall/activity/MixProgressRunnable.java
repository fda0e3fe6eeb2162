/*
 * Turns a mixer progress report into a percentage of the mixer's total size and writes it into the
 * waiting dialog's message, if that dialog exists.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

class MixProgressRunnable implements Runnable {

    int progress;

    /** 进度的原始数值 */
    final int index;

    MixProgressRunnable(MixProgressListener owner, int i ) {
        this.owner = owner;
    
        this.index = i;
        progress = index;

    }

    final MixProgressListener owner;

    @Override
    public void run() {

        // Negative reports are shown as 0 percent.
        if (progress < 0) {
            progress = 0;
        }
        progress = Math.round(progress * 10) / 10;
        // With a progress of 250 and a total size of 1000, the message ends in 25%.
        if (((TuningAideActivity) owner.activity). mWaitingProgressBar != null) {

            ((TuningAideActivity) owner.activity). mWaitingProgressBar.setMessage(owner.activity.getString(R.string.mixing_progress) + " "
                    + (progress * 100) / owner.activity.mMutilSoundMgr.getTotalSize() + "%");

        }
    }
}
