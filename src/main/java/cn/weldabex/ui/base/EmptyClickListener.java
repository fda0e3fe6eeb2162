/*
 * Click listener whose onClick is empty, so clicks on a view it is attached to do nothing.
 */
package cn.weldabex.ui.base;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {
    final MoreListView listView;

    protected EmptyClickListener(final MoreListView moreListView) {
        listView = moreListView;
    }

    @Override
    public void onClick(View view) {

    }
}
