package com.iflytek.http.request.xml;

/**
 * Song resource reply filled by ConcertResponseXml: the play url, the encrypted lyrics and the
 * key suffix that decrypts them.
 */
public class ConcertResponseEntity extends ReturnStatus {
	/**
	 * Fields mix plain and m-prefixed names; use them as ConcertResponseXml sets them.
	 */
	public String resourceNo;
	public String mSingerNo;
	public String title;
	public String author;
	public String mStatus;
	public String mResourceType;
	public String mCopyRight;
	public String mCost;
	public String mSLyricContent;
	/**
	 * Kept as received; decryption with keySuffix happens outside this class.
	 */
	public String encryptedData;
	public String keySuffix;
	public String mResourcePath22k;
	public String updateTime;
	public String url;
	public String lyricsVersion;
	public String ringId;
	public String coverUrl;
}
