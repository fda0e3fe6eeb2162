/*
 * Forwards taps on the second list to the activity's rankAdapter, which toggles the tapped row's
 * expanded state by row id.
 */
package cn.weldabex.ui.songrank;

import android.view.View;
import android.widget.AdapterView;

class SecondListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SongPageActivity activity;

    SecondListItemClickListener(SongPageActivity songpageactivity) {
        super();
        activity = songpageactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.rankAdapter.toggleExpanded(view, l);
    }
}
