package cn.weldabex.ui.findsong.activity;

/**
 * Runs showSaveProgress; posted so the progress view is refreshed.
 */
class RefreshRunnable implements java.lang.Runnable {

	final FindSongMainActivity activity;
	
	RefreshRunnable(FindSongMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.showSaveDoneDialog();
	}
}
