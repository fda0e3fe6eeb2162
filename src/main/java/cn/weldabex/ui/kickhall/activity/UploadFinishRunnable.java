/*
 * Runs on the UI thread after the offline pitch upload ends and decides what the challenge screen
 * does next. If any of the share, coloring-ring, grab or kick click flags is set, it starts the
 * mixed mp3 upload. Otherwise the listener's finishAfterUpload flag chooses between ending the
 * screen and playing the work.
 */
package cn.weldabex.ui.kickhall.activity;

import android.content.Intent;
import android.util.Log;

import cn.weldabex.ui.findsong.activity.FindSongMainActivity;

import com.iflytek.challenge.entity.SingleSongInfo;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.util.MyWorkUploadMgr;

class UploadFinishRunnable implements Runnable {

    final OfflinePitchUploadListener uploadListener;

    UploadFinishRunnable(OfflinePitchUploadListener uploadPitchListener) {
        uploadListener = uploadPitchListener;
    }

    @Override
    public void run() {
        // One set flag is enough to send control to the mp3 upload in the last branch.
        if (!uploadListener.activity.mIsShareClick && !uploadListener.activity.mIsColorringRingClick
                && !uploadListener.activity.mIsGrabClick && !uploadListener.activity.mIsKickClick) {
            if (uploadListener.finishAfterUpload) {
                // When the work upload is not yet complete, the work item takes its uuid, workId
                // and local path from the application's current song info and is saved through
                // MyWorkUploadMgr before the screen is left.
                if (!uploadListener.activity.mIsUploadComplete) {
                    SingleSongInfo bbsSingSongInfo = ((ChallengeApplication) uploadListener.activity.getApplication())
                            .getSingleSongInfo();
                    uploadListener.activity.mWorkItem.uuid = bbsSingSongInfo.uuid;
                    uploadListener.activity.mWorkItem.workId = bbsSingSongInfo.workId;
                    uploadListener.activity.mWorkItem.activityNo = uploadListener.activity.mActivityNo;
                    uploadListener.activity.mMyWorkMgr = MyWorkUploadMgr.getInstance();
                    uploadListener.activity.mWorkItem.localPath = bbsSingSongInfo.localPath;
                    uploadListener.activity.mMyWorkMgr.addMyWorkInfo(uploadListener.activity.mWorkItem);
                    uploadListener.activity.mMyWorkMgr.save();
                    Log.v("uploadwork", "携带的uuid = " + uploadListener.activity.mWorkItem.uuid);
                }

                uploadListener.activity.finishRepeatActivity();

                // Tab 3 is requested with need_finish set. startActivity runs before directEnd, so
                // the new screen is launched before this one ends.
                Intent findMyWorksIntent = new Intent(uploadListener.activity, FindSongMainActivity.class);
                findMyWorksIntent.putExtra("key_switch_to_tab", 3);
                findMyWorksIntent.putExtra("need_finish", true);
                findMyWorksIntent.putExtra("findsong_from_key", 0);
                uploadListener.activity.startActivity(findMyWorksIntent);

                uploadListener.activity.directEnd();
            } else {
                uploadListener.activity.playWork();
            }
        } else {
            uploadListener.activity.uploadOfflineMixedMp3File(false);
        }
    }
}
