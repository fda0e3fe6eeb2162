/*
 * Receives callbacks from the multi-sound mixer for ChallengeActivity. On completion it closes the
 * dialog, then cancels and detaches the mixer. It marks the work item as mixed, with its local
 * path, and then either uploads the score file or plays the work. Progress is passed to the UI
 * thread as a percentage message; an error or a cancellation closes the dialog.
 */
package cn.weldabex.ui.kickhall.activity;

import cn.weldabex.framework.log.Logger;

import com.iflytek.voicefx.MutilSoundListener;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.ihou.app.AppDirectories;
import com.iflytek.util.TaskHandlerProgressDialog;

class ChallengeSoundListener implements MutilSoundListener {
	
	final ChallengeActivity activity;
	final boolean uploadScore;
	
	ChallengeSoundListener(ChallengeActivity activity, boolean uploadScore) {
		super();
		this.activity = activity;
		this.uploadScore = uploadScore;
	}

	@Override
	public void onComplete() {

		activity.closeProgressDialog();
		Logger.d("ChallengeActivity", "onMutilSoundCompleted");
		Logger.d("ChallengeActivity", "mUploadItem>>" + System.currentTimeMillis());
		activity.mMutilSoundMgr.cancel();
		activity.mMutilSoundMgr.setIMutilSoundListener(null);
		
		activity.mWorkItem.filePath = AppDirectories.LOCAL_DIR + activity.mWorkItem.fileName; 
		activity.mWorkItem.mixed = true;
		
		// If a share, ring, grab or kick click is pending, the score file is uploaded with false
		// whatever uploadScore says. Otherwise uploadScore picks between uploading with true and
		// playing the mixed work.
		if (activity.mIsShareClick || activity.mIsColorringRingClick || activity.mIsGrabClick || activity.mIsKickClick)
		{
			activity.uploadOfflineScoreFile(false);
		}
		else
		{
			if (uploadScore)
			{
				activity.uploadOfflineScoreFile(true);
			}
			else
			{
				activity.playWork();
			}
		}
	}

	@Override
	public void onProgress(int count) {
		Logger.d("ChallengeActivity", "onMutilSoundProgress");
		activity.runOnUiThread(new ChallengeSoundProgressRunnable(ChallengeSoundListener.this, count));
	}

	@Override
	public void onError(String message) {
		Logger.d("ChallengeActivity", "onMutilSoundError");
		activity.closeProgressDialog();
		activity.mMutilSoundMgr.cancel();
		TaskHandlerProgressDialog.setIDismissListener(null);
		ToastHelper.showTextToast(activity, "处理失败");
	}

	@Override
	public void onCancel() {
		Logger.d("ChallengeActivity", "onMutilSoundCancel");
		activity.closeProgressDialog();
	}
}
