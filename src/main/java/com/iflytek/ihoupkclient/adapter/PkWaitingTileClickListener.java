/*
 * Click handler bound to one user id: when TouchAntiShake.canTouch() allows the tap, it reports
 * that id through the adapter's mInternalViewClickListener.
 */
package com.iflytek.ihoupkclient.adapter;

import android.view.View;

import com.iflytek.util.TouchAntiShake;

class PkWaitingTileClickListener implements View.OnClickListener
{
	final PkWaitingInfoAdapter adapter;
	private String userId;

	public PkWaitingTileClickListener(PkWaitingInfoAdapter adapter, String userId) 
	{
		this.adapter = adapter;
		this.userId = userId;
	}
	
	@Override
	public void onClick(View clickView)
	{
		if (TouchAntiShake.canTouch()) {
			// With no listener set, the click does nothing.
			if(adapter.mInternalViewClickListener != null)
			{
				adapter.mInternalViewClickListener.onTileClick(userId);
			}
		}
	}
}
