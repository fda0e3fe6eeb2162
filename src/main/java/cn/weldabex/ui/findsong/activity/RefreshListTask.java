/*
 * Resets the upload and ring button labels, redraws the works list, then sets the adapter's upload
 * progress to 100.
 */
package cn.weldabex.ui.findsong.activity;

class RefreshListTask implements Runnable {

	final FindSongMainActivity activity;
	
	RefreshListTask(FindSongMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.replaceButton != null) {
			activity.replaceButton.setText("上传");
		}
		if (activity.ringButton != null) {
			activity.ringButton.setText("设为彩铃");
		}
		activity.workAdapter.notifyDataSetChanged();
		activity.workAdapter.setUploadProgress(100);
	}
}
