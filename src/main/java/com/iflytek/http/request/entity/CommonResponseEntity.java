package com.iflytek.http.request.entity;

import com.iflytek.http.request.xml.ReturnStatus;

/**
 * Reply to a work action (appraise, prop use, comment list): the work, its singer and its counts.
 */
public class CommonResponseEntity extends ReturnStatus {
	/**
	 * Counts and scores stay strings as received; the rest comes from ReturnStatus.
	 */
	public String address;
	public String avatar;
	public String fiveStar;
	public String nickname;
	public String replayCount;
	public String resourceName;
	public String resourceNo;
	public String singerName;
	public String singerNo;
	public String supportCount;
	public String totalScore;
}
