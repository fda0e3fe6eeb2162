/*
 * Click handler bound to each row in SelectableSongAdapter.getView; it holds that row's position
 * and forwards it to the adapter's itemSelectedListener.
 */
package com.iflytek.ihou.live.control;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final int position;
	final SelectableSongAdapter adapter;
	
	ItemClickListener(final SelectableSongAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(final View v) {
		// The listener is read at click time, so it must be set through setSelectListener before
		// any tap.
		this.adapter.itemSelectedListener.onChallengeSelect(position);
	}
}
