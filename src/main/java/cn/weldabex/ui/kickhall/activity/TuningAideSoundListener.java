/*
 * Receives mixer callbacks for TuningAideActivity. On completion it marks the mix done, closes the
 * dialog, cancels and detaches the mixer, and plays the mixed local file through the seek-bar
 * player. Progress is sent to the UI thread. An error or a cancellation closes the dialog without
 * marking a mix.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import cn.weldabex.ui.kickhall.manager.SeekManager;

import com.iflytek.voicefx.MutilSoundListener;
import com.iflytek.ihou.app.AppDirectories;
import com.iflytek.util.TaskHandlerProgressDialog;

class TuningAideSoundListener implements MutilSoundListener{
	final TuningAideActivity activity;

	TuningAideSoundListener(TuningAideActivity activity) {
		this.activity = activity;
	}
		
	/**
	 * 处理完成通知
	 */
	@Override
	public void onComplete() {
		activity.mIsMix = true;
		activity.closeProgressDialog();
		activity.mMutilSoundMgr.cancel();
		activity.mMutilSoundMgr.setIMutilSoundListener(null);
		SeekManager.getInstance().playUrl(activity.mPlaySeekBar, AppDirectories.LOCAL_DIR + activity.mUploadItem.mFileName, activity.mSeekPlayCallBack);
		// The play or pause icon follows whether playback is actually running after playUrl
		// returns.
		if (SeekManager.getInstance().isPlaying()) {
			activity.mPlayOrPause.setImageResource(R.drawable.tune_img_pause);
		}else {
			activity.mPlayOrPause.setImageResource(R.drawable.tune_img_play);
		}
	}
	
	/**
	 * 处理进度通知
	 * count : 处理的量
	 */
	@Override
	public void onProgress(int count) {
		activity.runOnUiThread(new TuningAideProgressRunnable(TuningAideSoundListener.this,count));
	}
	
	/**
	 * 处理错误通知
	 * message：错误描述
	 */
	@Override
	public void onError(String message) {
		activity.closeProgressDialog();
		activity.mMutilSoundMgr.cancel();
		// Unlike completion, an error leaves mIsMix unchanged and also clears the static dismiss
		// listener.
		TaskHandlerProgressDialog.setIDismissListener(null);
	}

	/**
	 * 处理取消通知
	 */
	@Override
	public void onCancel() {
		activity.closeProgressDialog();
	}
}
