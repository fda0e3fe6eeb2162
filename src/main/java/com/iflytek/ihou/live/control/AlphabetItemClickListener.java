/*
 * Passes each item click on a list view to the view's own positionListener, handing over parent,
 * view, position and id unchanged.
 */
package com.iflytek.ihou.live.control;

import android.view.View;
import android.widget.AdapterView;

class AlphabetItemClickListener implements AdapterView.OnItemClickListener{
    /**
     * The list whose positionListener receives every forwarded click.
     */
    final AlphabetListView listView;

    AlphabetItemClickListener( AlphabetListView listView){
        this.listView=listView;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listView.positionListener.onListViewClick(parent, view,position,  id);            
    } 
}
