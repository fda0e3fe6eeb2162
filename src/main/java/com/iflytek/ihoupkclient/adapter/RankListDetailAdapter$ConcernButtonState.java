package com.iflytek.ihoupkclient.adapter;

/**
 * States for the follow button.
 */
public enum RankListDetailAdapter$ConcernButtonState {
	CONCERN, CANCEL_CONCERN, NONE
}
