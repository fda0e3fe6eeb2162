package cn.weldabex.ui.findsong.activity;

/**
 * Runs showSaveDoneDialog; posted so the save-done dialog shows on the UI thread.
 */
class SaveDoneDialogRunnable implements java.lang.Runnable {

	/**
	 * Held strongly until the posted runnable has run or been removed.
	 */
	final FindSongMainActivity activity;
	
	SaveDoneDialogRunnable(FindSongMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.showSaveDoneDialog();
	}
}
