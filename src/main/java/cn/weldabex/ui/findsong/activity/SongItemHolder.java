/*
 * Holds a result row's layout and name view, so a recycled row skips the view lookups.
 */
package cn.weldabex.ui.findsong.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

class SongItemHolder {
    LinearLayout itemLayout;
    TextView nameView;
}
