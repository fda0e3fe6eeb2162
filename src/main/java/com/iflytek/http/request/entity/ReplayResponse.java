/*
 * Holds the replay of a work as public string fields: where its audio, lyrics, cover and shares
 * are, the encrypted data and key parts that go with them, and its star counts, scores and play
 * counts. The return code and description come from ReturnStatus, and the class is Serializable,
 * so the object can be serialized whole.
 */
package com.iflytek.http.request.entity;

import com.iflytek.http.request.xml.ReturnStatus;
import java.io.Serializable;

/**
 * Replay of a work: where its audio and lyrics are, how to decrypt them, and its scores and counts.
 */
public class ReplayResponse extends ReturnStatus implements Serializable {
	/**
	 * Every field is a String, counts and scores included, and starts as null, so a reader must
	 * parse numbers itself and allow for fields that were never set.
	 */
	public String author;
	public String baseName;
	public String coverUrl;
	public String desSalt;
	public String encryptedData;
	public String encryptedLyrics;
	public String lyricsId;
	public String replayNo;
	public String ringId;
	public String ringName;
	public String ringUrl;
	public String scoresXml;
	public String shareListenUrl;
	public String songId;
	public String songName;
	public String summary;
	public String totalScore;
	public String url;
	public String userHashId;
	public String accompanyType;
	public String audioPath;
	public String avatar;
	public String coverId;
	public String coverPath;
	public String coverType;
	public String coverUserHashId;
	public String coverUserNickname;
	public String encryptedConfig;
	public String fanCount;
	public String fiveStar;
	public String fourStar;
	public String key;
	public String keySuffix;
	public String listenCount;
	public String listenUrl;
	public String lyricContent;
	public String nickName;
	public String oneStar;
	public String photoUrl;
	public String pitchDetail;
	public String rankInfo;
	public String replayCount;
	public String replayInfo;
	public String replayUrl;
	public String resourceName;
	public String resourceNo;
	public String resourcePath;
	public String score;
	public String scoreDetail;
	public String scoreXml;
	public String singerName;
	public String singerNo;
	public String updatedTime;
	public String mTotalscore;
}
