/*
 * Click handler that HomeListAdapter sets on the container of row 1; its onClick performs no
 * action.
 */
package cn.weldabex.ui.home.adapter;

import android.view.View;

class TabTwoClickListener implements View.OnClickListener {

    final HomeListAdapter adapter;

    TabTwoClickListener(HomeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
