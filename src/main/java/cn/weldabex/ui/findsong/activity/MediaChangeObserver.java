package cn.weldabex.ui.findsong.activity;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Reloads the activity's history whenever the song history changes.
 */
class MediaChangeObserver extends ContentObserver {
	
	final FindSongMainActivity activity;
	
	MediaChangeObserver(FindSongMainActivity activity, final Handler handler) {
		super(handler);
		this.activity = activity;
	}

	/**
	 * Every change, including the activity's own writes (selfChange true), reloads the whole
	 * history.
	 */
	@Override
	public void onChange(boolean selfChange) {
		activity.loadHistory();
	}
}
