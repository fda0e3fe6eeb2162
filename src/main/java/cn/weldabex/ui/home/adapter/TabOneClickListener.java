/*
 * Click handler that HomeListAdapter sets on the container of row 0; its onClick performs no
 * action.
 */
package cn.weldabex.ui.home.adapter;

import android.view.View;

class TabOneClickListener implements View.OnClickListener {

    final HomeListAdapter adapter;

    TabOneClickListener(HomeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
