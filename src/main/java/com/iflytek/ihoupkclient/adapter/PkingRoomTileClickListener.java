/*
 * Click handler bound to one user id; the id reaches the PkingRoomListAdapter's
 * mInternalViewClickListener only when TouchAntiShake.canTouch() allows the tap.
 */
package com.iflytek.ihoupkclient.adapter;

import android.view.View;

import com.iflytek.util.TouchAntiShake;

class PkingRoomTileClickListener implements View.OnClickListener 
{
	final PkingRoomListAdapter adapter;
	private String userId;

	public PkingRoomTileClickListener(PkingRoomListAdapter adapter, String userId) 
	{
		this.adapter = adapter;
		this.userId = userId;
	}
	
	@Override
	public void onClick(View v) 
	{
		if (TouchAntiShake.canTouch()) 
		{
			// With no listener set, the tap is ignored.
			if (adapter.mInternalViewClickListener != null) 
			{
				adapter.mInternalViewClickListener.onTileClick(userId);
			}
		}
	}
}
