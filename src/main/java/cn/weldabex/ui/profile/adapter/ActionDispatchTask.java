/*
 * Runs on the UI thread after a replay request succeeds and carries out the chosen action with the
 * returned song info. Share fills a resource template with the song and singer names and hands it
 * to ShareManager. SetColorring opens RingdroidEditActivity with the song's IDs and file URI.
 * Export either shows a toast that the target file already exists, or asks the adapter to show its
 * export dialog. All adapter state is read through the callback, so the adapter's context, songs
 * and selectedPosition must still describe the row that started the request.
 */
package cn.weldabex.ui.profile.adapter;

import android.app.Activity;
import android.content.Intent;

import cn.weldabex.logic.kickhall.model.KickhallRankModel;
import cn.weldabex.share.ShareManager;

import com.iflytek.diyring.RingdroidEditActivity;
import com.iflytek.http.request.entity.ReplayResponse;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.AppDirectories;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.challenge.control.ToastHelper;

import java.io.File;

class ActionDispatchTask implements Runnable {

	ActionDispatchTask(ExportRequestCallback callback, ReplayResponse songInfo, String fileUri) {
		this.callback = callback;
		this.songInfo = songInfo;
		this.fileUri = fileUri;
	}

	public void run() {
		// The action type was fixed when the adapter's click handler built the
		// ExportRequestCallback, so one task runs exactly one branch.
		switch (this.callback.actionType) {
		case Share:
			// The template is formatted with two arguments, song name then singer name.
			int ordinal = 2131296906;
			String template = this.callback.profileAdapter.context.getString(ordinal);
			Object[] args = new Object[2];

			String msg0 = this.songInfo.resourceName;
			args[0] = msg0;
			args[1] = this.songInfo.singerName;
			String msg = String.format(template, args);
			ShareManager shareManager = ShareManager.getInstance();
			Activity parent = (Activity) this.callback.profileAdapter.context;
			String extras = "http://www.music.example";
			String title = this.songInfo.resourceName;
			String content = msg;
			// The sharer's nickname and avatar come from the current user, and the image argument
			// is passed as null.
			String userid = App.getUserInfo().nickName;
			String image = null;
			String extrasOfSongTitle = this.songInfo.singerName;
			String fileUri2 = this.fileUri;
			shareManager.shareMusic(parent, extras, title, content,
					App.getUserInfo().avatar, image, extrasOfSongTitle, fileUri2, userid);
			break;
		case SetColorring:
			Intent intent = new Intent(this.callback.profileAdapter.context,
					RingdroidEditActivity.class);
			intent.putExtra(IntentKeys.coverId, this.callback.songId);
			intent.putExtra(IntentKeys.activityNo, this.songInfo.ringId);
			intent.putExtra("file_uri", this.fileUri);
			intent.putExtra("do_not_order_diy_ring", false);
			this.callback.profileAdapter.context.startActivity(intent);
			break;
		case Export:
			// selectedPosition stays -1 until an export click sets it, and the list may have
			// shrunk since then; out of range, the task returns without a toast or dialog.
			if ((this.callback.profileAdapter.selectedPosition >= this.callback.profileAdapter.songs.size())
					|| (this.callback.profileAdapter.selectedPosition < 0)) {
				return;
			}
			// The name is built the same way as in ProfileWorkAdapter.startDownload, so this check
			// looks at the exact path a finished export writes. For example, a label "ab c:d"
			// becomes "ab-cd", giving SONG_DIR + baseName + "ab-cd.mp3".
			String name = ((KickhallRankModel) this.callback.profileAdapter.songs
					.get(this.callback.profileAdapter.selectedPosition))
					.getRankLabel().replace(":", "").replace(" ", "-");
			File exportFile = new File(AppDirectories.SONG_DIR
					+ this.songInfo.baseName + name + ".mp3");
			if (exportFile.exists()) {
				ToastHelper.showTextToast(
						this.callback.profileAdapter.context, "作品已经导出，无需重复");
			} else {
				this.callback.profileAdapter.showExportDialog(this.songInfo);
			}
			break;
		default:
			break;
		}
	}
    final ExportRequestCallback callback;
    final String fileUri;
    final ReplayResponse songInfo;
}
