/*
 * Callback that receives the user id of a clicked tile.
 */
package com.iflytek.ihoupkclient.adapter;

public interface onUserTileClickListener
{	
	
	public abstract void onTileClick(String userId);
	
}
