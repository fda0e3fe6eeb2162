package com.iflytek.ihoupkclient.adapter;

/**
 * Row-level clicks from the PK history list, given by adapter position.
 */
public interface PkHistoryAdapter$IAdapterBtnClickListener {
		public void onPlayBtnClick(int position);

		public void onUserCardClick(int position);
	}
