/*
 * Dialog button handler for the work in myWorks at a fixed position. With deleteAfterConvert true,
 * it converts that work's file into the song directory. Otherwise it deletes the work file. Both
 * paths then show the upload dialog, passing the same flag.
 */
package cn.weldabex.ui.findsong.activity;

import android.content.DialogInterface;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.entity.ChallengeEntity;
import com.iflytek.ihou.app.AppDirectories;
import com.iflytek.upload.ConvertHelper;

import java.io.File;

class ConvertOrExportClickListener implements DialogInterface.OnClickListener{
	
	final FindSongMainActivity activity;
	final boolean deleteAfterConvert;
	final int position;
	
	ConvertOrExportClickListener(FindSongMainActivity activity, final boolean deleteAfterConvert, final int position) {
		this.activity = activity;
		this.deleteAfterConvert = deleteAfterConvert;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (deleteAfterConvert) {
			// Conversion runs only if the work's file still exists. Otherwise a toast from a
			// string resource is shown and no dialog opens.
			final File outputFileTmp = new File(((ChallengeEntity) activity.myWorks.get(position)).filePath);
			if (outputFileTmp.exists()) {
				final String time = activity.formatFileName(((ChallengeEntity) activity.myWorks.get(position)).time);
				activity.convertHelper = new ConvertHelper();
				// The activity is made the progress listener and the export path is set before
				// startConvert runs. The path joins SONG_DIR, songName and the formatted time,
				// with no separator added here.
				activity.convertHelper.setConvertProgressListener(activity);
				activity.convertHelper
						.setExport(AppDirectories.SONG_DIR + ((ChallengeEntity) activity.myWorks.get(position)).songName + time);
				activity.convertHelper.startConvert(((ChallengeEntity) activity.myWorks.get(position)).filePath);
				activity.showUploadDialog(deleteAfterConvert);
			}
			else {
				ToastHelper.showTextToast(activity, activity.getString(2131296882));
			}
		}
		else {
			activity.deleteWorkFile((ChallengeEntity) activity.myWorks.get(position));
			activity.showUploadDialog(deleteAfterConvert);
		}
	}
}
