/*
 * Opens KickPageActivity when a kick-hall record row is tapped, passing the tapped record's id,
 * the ids of all rows the owning adapter holds, and the adapter's room model. The id list is
 * rebuilt on every tap, so it includes records appended after the row was bound.
 */
package cn.weldabex.ui.songrank.adapter;

import android.content.Intent;
import android.view.View;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.logic.kickhall.model.KickhallHigherModel;
import cn.weldabex.ui.kickhall.activity.KickPageActivity;

import java.util.ArrayList;

class KickHallRecordClickListener implements View.OnClickListener{

	KickhallHigherModel record;
	KickHallRecordViewHolder holder;
	final KickHallRecordAdapter owner;
	Intent intent;
	
	KickHallRecordClickListener(KickHallRecordAdapter owner, KickHallRecordViewHolder holder, KickhallHigherModel record) {
		this.owner = owner;
		intent = new Intent();
		this.holder = holder;
		this.record = record;
	}
	
	@Override
	public void onClick(View v)
	{
		intent.setClass(owner.context, KickPageActivity.class);
		// A new list must be assigned first, because collectRecordIds only adds to an existing
		// list.
		owner.allRecordIds = new ArrayList();
		owner.collectRecordIds();
		intent.putExtra("CURRENT_ID" , record.getId());
		intent.putExtra("ALL_ID", owner.allRecordIds);
		intent.putExtra("kickhallmodel", owner.room);
		
		Logger.d("KickHallAdapter", "踢馆记录id + " + record.getId());
		owner.context.startActivity(intent);
	}
	
}
