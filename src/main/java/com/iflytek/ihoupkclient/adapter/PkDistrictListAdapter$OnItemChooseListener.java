package com.iflytek.ihoupkclient.adapter;

	/**
	 * Gets the session id and nickname of the chosen district entry.
	 */
	public interface PkDistrictListAdapter$OnItemChooseListener {
		public void onItemChoose(String id, String nickName);
	}
