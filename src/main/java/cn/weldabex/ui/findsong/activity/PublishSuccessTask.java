/*
 * Runs once a work is published. It drops the published entry from the local upload manager and
 * records the server's new coverId on the selected work. Depending on the work's kick type, it
 * then sends a kick-hall request or opens the version-confirm screen. Next it rebuilds myWorks
 * from the upload manager, posts UpdateButtonsTask to reload the list, and finally deletes the
 * work's local mp3 and work files.
 */
package cn.weldabex.ui.findsong.activity;

import android.content.Intent;

import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.ui.findsong.adatper.ChallengeListAdapter;
import cn.weldabex.ui.kickhall.activity.ConfirmVersionAcitivy;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.entity.ChallengeEntity;

import java.util.List;

class PublishSuccessTask implements Runnable {

	final PublishWorkRequestCallback callback;
	PublishSuccessTask(PublishWorkRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback.owner.activity.workUploadMgr != null) {
			callback.owner.activity.workUploadMgr.deleteMyWorkItem(FindSongMainActivity.selectedIndex);
			callback.owner.activity.workUploadMgr.save();
			// -1 marks that no local item is selected any more.
			FindSongMainActivity.selectedIndex = -1;
		}
		callback.owner.activity.closeProgressDialog();
		ToastHelper.showTextToast(callback.owner.activity, "发布成功");
		callback.owner.activity.selectedWork.coverId = callback.owner.activity.offlineRequest.coverId;
		// statusText now holds the new coverId, which OpenRingEditTask later matches against the
		// reloaded list.
		callback.owner.activity.statusText = callback.owner.activity.selectedWork.coverId;
		// As a publish from the score does, the new cover goes on to a later grab or kick (the
		// song's page sends the config's cover id).
		KickhallConfig.getInstance().setCoverId(callback.owner.activity.selectedWork.coverId);
		switch (callback.owner.activity.selectedWork.kickType) {
		// The pre-kick and in-progress grab states send the kick-hall request immediately, while
		// the three states below open the confirm screen instead.
		case KICKHALL_PRE_KICK_HOSTER:
		case KICKHALL_GRAP_HOSTER_ING:
			KickhallConfig kkConfig = KickhallConfig.getInstance();
			kkConfig.setCoverId(callback.owner.activity.selectedWork.coverId);
			KickHallRequest kickHallRequest = new KickHallRequest(callback.owner.activity);
			kickHallRequest.sendRequest(false);
			break;
		case KICKHALL_GRAP_HOSTER_SUCCESSFUL:
		case NOTICE_HOSTER_KICKED:
		case NOTICE_KICK_HOSTER_ING:
			KickhallConfig kkConfig2 = KickhallConfig.getInstance();
			kkConfig2.setCoverId(callback.owner.activity.selectedWork.coverId);
			Intent confirmVersionIntent = new Intent(callback.owner.activity, ConfirmVersionAcitivy.class);
			callback.owner.activity.startActivityForResult(confirmVersionIntent, 38184);
			break;
		default:
			break;
		}
		// myWorks is refilled only from the upload manager's entries, which no longer include the
		// published one.
		callback.owner.activity.myWorks.clear();
		List<ChallengeEntity> myWorkList = callback.owner.activity.workUploadMgr.getMyWorkList();
		if (myWorkList != null) {
			callback.owner.activity.myWorks.addAll(myWorkList);
		}
		ChallengeListAdapter.selectedPosition = -1;

		callback.owner.activity.runOnUiThread(new UpdateButtonsTask(this));

		// Local files are removed last, after the entry is gone from the lists that referenced it.
		callback.owner.activity.deleteMp3File(callback.owner.activity.selectedWork);
		callback.owner.activity.deleteWorkFile(callback.owner.activity.selectedWork);
	}
}
