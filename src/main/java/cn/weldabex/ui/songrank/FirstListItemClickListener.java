/*
 * Forwards taps on the first list to the activity's bestAdapter, which toggles the expanded state
 * of the tapped row, identified by its row id.
 */
package cn.weldabex.ui.songrank;

import android.view.View;
import android.widget.AdapterView;

class FirstListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SongPageActivity activity;

    FirstListItemClickListener(SongPageActivity songpageactivity) {
        super();
        activity = songpageactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.bestAdapter.toggleItemExpanded(view, l);
    }
}
