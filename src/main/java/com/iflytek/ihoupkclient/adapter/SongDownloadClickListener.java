/*
 * On click, clears the shared KickhallConfig and sets its kick type to DEFAULT_SING, then asks
 * adapter.mListen to download the song resource at the fixed position.
 */
package com.iflytek.ihoupkclient.adapter;

import android.view.View;

import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.logic.kickhall.KickhallConfig;

class SongDownloadClickListener implements View.OnClickListener
{
	final SongResourceAdapter adapter;
	final int position;
	
	SongDownloadClickListener(SongResourceAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		KickhallConfig.getInstance().clearInstance();
		KickhallConfig.getInstance().setKickType(KickType.DEFAULT_SING);
		adapter.mListen.onDownloadSongResource(position);
	}
}
