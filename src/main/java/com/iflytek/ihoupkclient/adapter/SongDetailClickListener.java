/*
 * Forwards every click, with no tap throttling, to adapter.mListen.lookSongDetailClick with the
 * position fixed at construction.
 */
package com.iflytek.ihoupkclient.adapter;

import android.view.View;

class SongDetailClickListener implements View.OnClickListener
{
	final SongResourceAdapter adapter;
	final int position;
	
	SongDetailClickListener(SongResourceAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		adapter.mListen.lookSongDetailClick(position);
	}
}
