package com.iflytek.ihoupkclient;

/**
 * Holds one matched emotion tag: its start and end character positions in the text and which
 * emotion image to use.
 */
public class CommentAdapter$EmotionTextDescription{
	final CommentAdapter mAdapter;
	public int mStartIndex = -1;
	public int mEndIndex = -1;
	public int mEmotionIndex = 0;

	public CommentAdapter$EmotionTextDescription(CommentAdapter adapter){
		mAdapter = adapter;
	}
}
