package com.iflytek.ihou.live.entity;

/**
 * A song in the room's lists: a waiting song (champion only) or a running challenge with both
 * singers.
 */
public class ChallengeSong {
	public String id;
	public String songName;
	public String resourceNo;
	public String championId;
	public String championName;
	public String championPic;
	/**
	 * Check these before showing a second singer; a waiting song has none.
	 */
	public String challengerId;
	public String challengerName;
	public String challengerPic;
}
