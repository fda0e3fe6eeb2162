/*
 * Click handler that HomeListAdapter sets on the container of rows 2 and later; its onClick
 * performs no action.
 */
package cn.weldabex.ui.home.adapter;

import android.view.View;

class TabThreeClickListener implements View.OnClickListener {

    final HomeListAdapter adapter;

    TabThreeClickListener(HomeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
