/*
 * Opens KickPageActivity for a tapped row of the kick list held in HomeActivity.topList, passing a
 * model with the item's resource number plus the item id.
 */
package cn.weldabex.ui.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.weldabex.logic.kickhall.model.KickhallHigherModel;
import cn.weldabex.logic.toplist.bean.HosterKickerItem;
import cn.weldabex.ui.kickhall.activity.KickPageActivity;

/**
 * Open kick-hall detail page for top-list item.
 */
class KickHallItemClickListener implements AdapterView.OnItemClickListener {

    final HomeActivity homeActivity;

    KickHallItemClickListener(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps are ignored before topList is set and on row 0. Other rows are shifted down by one;
        // for example, position 3 reads kick item 2.
        if (homeActivity.topList != null && position >= 1) {
            // Header row occupies index 0.
            HosterKickerItem item = (HosterKickerItem)
                    homeActivity.topList.getKickItems().get(position - 1);

            // Only the resource number is set on the model; the item id travels separately as
            // CURRENT_ID.
            KickhallHigherModel model = new KickhallHigherModel();
            model.setResourceNo(item.resourceNo);

            Intent intent = new Intent(homeActivity, KickPageActivity.class);
            intent.putExtra("kickhallhighermodel", model);
            intent.putExtra("CURRENT_ID", item.id);
            homeActivity.startActivity(intent);
        }
    }
}
