package cn.weldabex.ui.findsong.activity;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Reloads the activity's history whenever the observed content changes.
 */
class MainContentObserver extends ContentObserver{
	
	final FindSongMainActivity activity;
	
	MainContentObserver(FindSongMainActivity activity, final Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		activity.loadHistory();
	}
}
