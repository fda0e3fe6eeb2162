/*
 * A plain data holder with public fields and no behaviour; callers read and write the fields
 * directly, and an unset field stays null, false or 0. Most scores, sizes and ids are strings,
 * while uploadedSize is a long and kickType is a KickType.
 */
package com.iflytek.challenge.entity;

import cn.weldabex.logic.kickhall.KickType;

/**
 * 作品（录制或下载的演唱）信息
 */
public class ChallengeEntity {
	public String fileName;
	public String sessionId;
	public long uploadedSize;
	public boolean mixed;
	public String resourceNo;
	public String songCode;
	public String complete;
	public String totalScore;
	public String songName;
	public String singerName;
	public KickType kickType;
	public String time;
	public boolean fromChallenge;
	public String activityNo;
	public String filePath;
	public String coverId;
	public String uuid;
	public boolean scored;
	public String userHashId;
	public String finishType;
	public String blockSize;
	public String headset;
	public String pitchScore;
	public String durationScore;
	public String textScore;
	public boolean isKickWork;
	public boolean isLocal;
	public String randomNum;
	public String workId;
	public String localPath;
	public String url;
	public String resourceId;
	public String challengeId;
	public boolean isSynthetical;
	public boolean kick;
	public String shareUrl;
}
