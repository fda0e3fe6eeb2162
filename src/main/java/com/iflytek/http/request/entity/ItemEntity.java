/*
 * Carries one PK challenge record with host and challenger fields side by side, all as server
 * strings; it is Serializable, so a record can go through Java serialization.
 */
package com.iflytek.http.request.entity;

import java.io.Serializable;

/**
 * A finished PK challenge: both sides' works, scores, score and pitch details, and the lyrics.
 */
public class ItemEntity implements Serializable {
	public String challengerCoverFlvPath;
	public String challengerCoverPath;
	public String challengerDScore;
	public String challengerPScore;
	public String challengerPitchDetail;
	public String challengerScoreDetail;
	public String challengerTScore;
	public String challengerTotalScore;
	public String hostCoverFlvPath;
	public String hostCoverPath;
	public String hostDScore;
	public String hostPScore;
	public String hostPitchDetail;
	public String hostScoreDetail;
	public String hostTScore;
	public String hostTotalScore;
	public String id;
	public String key;
	public String leftScoresData;
	public String lyricContent;
	public String lyricsData;
	public String resourcePath;
	public String rightScoresData;

	public String getVideoUrl() {
		// Only the host's flv path is returned; the challenger's is not used here.
		return hostCoverFlvPath;
	}

	public String getLyricsUrl() {
		// The lyrics address is taken from resourcePath.
		return resourcePath;
	}
}
