/*
 * Reports onMoreClick with a fixed position through the RankListAdapter's listener, but only when
 * TouchAntiShake.canTouch() allows the tap and a listener is set.
 */
package com.iflytek.ihoupkclient.adapter;

import android.view.View;

import com.iflytek.util.TouchAntiShake;

class RankListMoreClickListener implements View.OnClickListener
{
	final RankListAdapter adapter;
	/**
	 * Captured at construction, so reporting a different position takes a new listener.
	 */
	final int position;
	
	RankListMoreClickListener(RankListAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View clickView)
	{		
		if (TouchAntiShake.canTouch()) 
		{
			if(adapter.mInternalViewClickListener != null)
			{
				adapter.mInternalViewClickListener.onMoreClick(position);
			}
		}
	}
}
