package com.iflytek.http.request.entity;

/**
 * One side of a BattleRecord: the user's work, plus the user fields the record lists show.
 */
public class BattleParticipant extends CoverResource {
	/**
	 * Adds user ids and image urls to the CoverResource fields.
	 */
	public String userHashId;
	public String hashId;
	public String headUrl;
	public String iconUrl;
	public String url2;
}
