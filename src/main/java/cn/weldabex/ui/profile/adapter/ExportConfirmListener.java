/*
 * Confirm button of the export dialog. It starts downloading the work described by the replay
 * response, then shows the downloading dialog. The adapter's download callbacks then update that
 * dialog's progress.
 */
package cn.weldabex.ui.profile.adapter;

import android.content.DialogInterface;

import com.iflytek.http.request.entity.ReplayResponse;

class ExportConfirmListener implements DialogInterface.OnClickListener {

	ExportConfirmListener(ProfileWorkAdapter adapter, ReplayResponse songInfo) {
		this.profileAdapter = adapter;
		this.songInfo = songInfo;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.profileAdapter.startDownload(this.songInfo);
		this.profileAdapter.showDownloadingDialog();
	}
       final ProfileWorkAdapter profileAdapter;
       final ReplayResponse songInfo;
}
