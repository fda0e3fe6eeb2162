/*
 * Element names the XML parsers compare ignoring case. typeTag, scoreTag and pitchTag choose the
 * parser in XmlParserUtil, and the score names pick the ScoreResultParser fields. The fields are
 * public static and not final, so assigning one changes matching everywhere.
 */
package com.iflytek.ihou.live.nodejs;

public class XmlTags {
    public static String typeTag = "type";
    public static String scoreTag = "score";
    public static String pitchTag = "pitch";
    
    public static String pitchScoreTag = "pitchScore";
    public static String durationScoreTag = "durationScore";
    public static String textScoreTag = "textScore";
    /**
     * The element names are spelled totleScore and totalSocres here, and they fill
     * ScoreResultParser's totalScore and totalScores.
     */
    public static String totalScoreTag = "totleScore";
    public static String totalScoresTag = "totalSocres";
    public static String sentenceEndCountTag = "sentenceEndCount";
    public static String nameTag = "name";
    
    public static String drawBegPosTag = "drawBegPos";
    public static String drawEndPosTag = "drawEndPos";
    public static String pitchValueTag = "pitchValue";
    public static String pitchTypeTag = "pitchType";
    
    public static String seqNoTag = "seqNo";
    public static String begPosTag = "begPos";
    public static String endPosTag = "endPos";
}
