/*
 * Turns the outcome of the cover request from SeekManager.playNetCover into playback and UI
 * updates. A start shows the progress dialog, an error shows a toast, and success plays the
 * cover's path through the bound service. Each event first goes to the SeekManager's current
 * PlayStateListener, if it has one.
 */
package cn.weldabex.ui.kickhall.manager;

import android.widget.Toast;

import cn.weldabex.ui.kickhall.activity.ConfirmVersionAcitivy;

import com.iflytek.http.request.CommonRequest;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.entity.ReplayResponse;
import com.iflytek.http.request.xml.ReturnStatus;
import com.iflytek.ihou.app.ChallengeApplication;

class SeekRequestCallback implements CommonRequestListener {

	final SeekManager owner;

	SeekRequestCallback(SeekManager o){
		owner = o;
	}

	@Override
	public void onRequestCommonCompleted(CommonRequest request, ReturnStatus result) {

		// The cover's path is played, and it is also published as ConfirmVersionAcitivy.coverPath.
		String path = ((ReplayResponse) result).coverPath;
		ConfirmVersionAcitivy.coverPath = path;
		ChallengeApplication.getActivityEntry()
				.closeProgressDialog();

		// 关键语句
		owner.seekService.setSeekBar(owner.seekBar);
		owner.seekService.resetPlay(path);
		if (owner.playListener != null) {
			owner.playListener.startPlay();
		}

	}

	@Override
	public void onRequestCommonError(CommonRequest request, String msg) {
		if (owner.playListener != null) {
			owner.playListener.onError(msg);
		}

		ChallengeApplication.getActivityEntry()
				.closeProgressDialog();
		// The toast uses the activity given to SeekManager.start and shows the request's error
		// text as it is.
		Toast.makeText(owner.activity, msg, Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onRequestCommonStart(CommonRequest request) {
		if (owner.playListener != null) {
			owner.playListener.beforeRequest();
		}

		// The listener is told before the dialog is shown.
		ChallengeApplication.getActivityEntry()
				.showProgressDialog();
	}
	
};
