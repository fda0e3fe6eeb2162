/*
 * Click handler that reports a tile's row and column, fixed at construction, through the adapter's
 * mInternalViewClickListener. Taps refused by TouchAntiShake.canTouch(), or made while no listener
 * is set, do nothing.
 */
package com.iflytek.ihoupkclient.adapter;

import android.view.View;

import com.iflytek.util.TouchAntiShake;

class RankListTileClickListener implements View.OnClickListener
{
	final RankListAdapter adapter;
	private int row;
	private int column;

	public RankListTileClickListener(RankListAdapter adapter, int row, int column) {
		this.adapter = adapter;
		this.row = row;
		this.column = column;
	}
	
	@Override
	public void onClick(View clickView)
	{
		if (TouchAntiShake.canTouch()) {
			if(adapter.mInternalViewClickListener != null)
			{
				adapter.mInternalViewClickListener.onTileClick(row, column);
			}
		}
	}
}
