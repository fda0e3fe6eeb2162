/*
 * Runs a search when Enter goes down in the search input; only that key-down event is consumed, so
 * key-up and all other keys fall through to default handling.
 */
package cn.weldabex.ui.toplist;

import android.view.KeyEvent;
import android.view.View;

class WeekSongSearchKeyListener implements View.OnKeyListener {
	
	final WeekSongActivity activity;

		WeekSongSearchKeyListener(WeekSongActivity activity) {
			this.activity = activity;
		}


		public boolean onKey(View view, int keyCode,
				KeyEvent event) {
			if (KeyEvent.KEYCODE_ENTER == keyCode
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				activity.runSearch();
				return true;
			}
			return false;

		}
	}
