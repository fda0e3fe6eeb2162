package com.iflytek.ihoupkclient.adapter;

/**
 * Callbacks for taps on a ranking row.
 */
public interface RankListAdapter$InternalViewClickListener {
	/**
	 * index is the cover slot, from 0 to 2.
	 */
	void onTileClick(int position, int index);

	void onMoreClick(int position);
}
