package cn.weldabex.ui.findsong.activity;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * On any change to the watched song list, reloads it from the first page.
 */
class MainContentObserver extends ContentObserver{
	
	final FindSongMainActivity activity;
	
	MainContentObserver(FindSongMainActivity activity, final Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		activity.requestPage = 0;
		// -1 marks the total count as unknown until the new reply arrives.
		activity.totalCount = -1;
		activity.loadMoreMySongs();
	}
}
