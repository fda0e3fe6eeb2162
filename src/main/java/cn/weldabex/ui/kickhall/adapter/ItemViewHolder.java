/*
 * Holds the views of one kickhall list row, so KickhallAdapter.getView can reuse them through the
 * row's tag.
 */
package cn.weldabex.ui.kickhall.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder {
    ImageView cover;

    TextView titleView;

    TextView countView;

    TextView timeView;

    RelativeLayout container;

    final KickhallAdapter owner;

    ItemViewHolder(KickhallAdapter adapter) {
        owner = adapter;
    }
}
