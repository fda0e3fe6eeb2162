/*
 * Toggles selection of the tapped row in the activity's workAdapter, using the row position given
 * by the list view.
 */
package cn.weldabex.ui.findsong.activity;

import android.view.View;
import android.widget.AdapterView;

class SongItemClickListener implements AdapterView.OnItemClickListener {
	
	final FindSongMainActivity activity;
	
	SongItemClickListener(FindSongMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView list, final View postView, final int position, final long id) {
		this.activity.workAdapter.toggleSelected(position);
	}
}
