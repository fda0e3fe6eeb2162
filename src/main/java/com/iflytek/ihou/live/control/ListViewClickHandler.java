/*
 * Contract for a list owner: map a string ID to a list position, and handle a click on an
 * AdapterView item.
 */
package com.iflytek.ihou.live.control;

import android.view.View;
import android.widget.AdapterView;

public interface ListViewClickHandler {

    public int getPosition(String ID);

    public void onListViewClick(AdapterView<?> adapterview, View view, int position, long id);
}
