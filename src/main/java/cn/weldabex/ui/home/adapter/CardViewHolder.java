/*
 * View holder for one HomeGridAdapter card. The adapter fills the view fields. The string fields
 * carry the ids and counts that click handlers such as AppreciateClickListener read when a card is
 * tapped.
 */
package cn.weldabex.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CardViewHolder {

    final HomeGridAdapter adapter;

    LinearLayout container;
    TextView titleText;
    ImageView avatar;
    TextView nameText;
    TextView scoreText;
    LinearLayout footer;
    View separator;
    TextView countText;

    View divider;
    ImageView badge;
    TextView hintText;
    TextView timeText;

    String label;
    String subtitle;
    String userHashId;
    String roomId;
    String albumId;
    String showId;
    String hashId;
    String extra;
    String zanCount;
    String caiCount;

    /**
     * Label, subtitle, extra and both counts start as empty strings; the id fields start null.
     */
    CardViewHolder(HomeGridAdapter adapter) {
        this.adapter = adapter;
        this.label = "";
        this.subtitle = "";
        this.extra = "";
        this.zanCount = "";
        this.caiCount = "";
    }
}
