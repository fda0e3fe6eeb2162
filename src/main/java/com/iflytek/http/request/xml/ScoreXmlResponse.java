package com.iflytek.http.request.xml;

/**
 * Score reply parsed by SentenceScoreParserXml (one sentence) and SentenceScoreDetailParserXml
 * (whole song).
 */
public class ScoreXmlResponse extends TotalScoreResult {
	public String sentenceNo;
	public String name;
	public String url;
	public String text;
	public String note;
	public String scoreType;
	public String review;
	public String totalCount;
	public String durationScore;
	public String pitchScore;
	public String textScore;
	public String randomNum;
}
