/*
 * Represents one typed key/value entry of a cue point, tagged as AMF int, double or string, and
 * builds arrays of such entries for pitch and score cue points. getScoreCuePoint packs a
 * PitchScore into entries, and getCuePointScoreData reads them back into a ScoreResultParser by
 * key, so the shared key strings tie the two together. Entries are Parcelable and write every
 * field regardless of the type tag.
 */
package com.iflytek.ihou.live.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.challenge.engine.TonePitch;
import com.iflytek.ihou.live.control.PitchScore;
import com.iflytek.ihou.live.nodejs.ScoreResultParser;

public class CuePointKeyValue implements Parcelable {
    /**
     * One of AMF_INT, AMF_DOUBLE or AMF_STRING, set by the typed constructors to show which value
     * field holds data; the no-argument constructor leaves it 0, which matches no tag.
     */
    public int type;

    public String key;

    public int intValue;

    public double dValue;

    public String sValue;

    /**
     * Type tags 1 to 3; the tag is the first int written to the parcel.
     */
    public static final int AMF_INT = 1;

    public static final int AMF_DOUBLE = 2;

    public static final int AMF_STRING = 3;

    /**
     * task cue point: "type":任务类型，如:pitch(评分) score(得分) close(闭麦)
     */
    public static final String KEY_TYPE = "type";

    public static final String TYPE_PITCH = "pitch";

    public static final String TYPE_SCORE = "score";

    public static final String TYPE_CLOSE = "close";

    /**
     * pitch cue point: "drawBegPos":开始时间
     */
    public static final String KEY_DRAWBEGPOS = "drawBegPos";

    /**
     * pitch cue point: "drawEndPos":结束时间
     */
    public static final String KEY_DRAWENDPOS = "drawEndPos";

    /**
     * pitch cue point: "seqNo":序号
     */
    public static final String KEY_SEQNO = "seqNo";

    /**
     * pitch cue point: "pitchValue": 音调值
     */
    public static final String KEY_PITCHVALUE = "pitchValue";

    /**
     * pitch cue point: "pitchType": 0:linethough, 1: highlight 2:up arrow 3:down
     * arrow
     */
    public static final String KEY_PITCHTYPE = "pitchType";

    /**
     * event cue point: 开始时间
     */
    public static final String KEY_BEGPOS = "begPos";

    /**
     * event cue point: 结束时间
     */
    public static final String KEY_ENDPOS = "endPos";

    /**
     * score cue point: "totleScore":总分
     */
    public static final String KEY_TOTLESCORE = "totleScore";

    /**
     * score cue point: "pitchScore":音准分数
     */
    public static final String KEY_PITCHSCORE = "pitchScore";

    /**
     * score cue point: "durationScore":时值分数
     */
    public static final String KEY_DURATIONSCORE = "durationScore";

    /**
     * score cue point: "textScore":歌词分数
     */
    public static final String KEY_TEXTSCORE = "textScore";

    /**
     * score cue point: "totalSocres":演唱者之前唱过的歌的分数总和
     */
    public static final String KEY_TOTALSCORES = "totalSocres";

    /**
     * score cue point: "sentenceEndCount":断句点
     */
    public static final String KEY_SENTENCEENDCOUNT = "sentenceEndCount";

    /**
     * 根据参数构建pitch类型的cue points
     */
    public static CuePointKeyValue[] getPitchCuePoint(TonePitch tonePitch, String userName) {
        // Nine entries; the begin and end times appear twice, once under the event keys and once
        // under the draw keys. The int cast truncates the average pitch, so 261.9 becomes 261.
        CuePointKeyValue[] cpoints = new CuePointKeyValue[]{
                // task cue point:评分
                new CuePointKeyValue(KEY_TYPE, TYPE_PITCH),
                // 开始时间
                new CuePointKeyValue(CuePointKeyValue.KEY_BEGPOS, tonePitch.fBegTime),
                // 结束时间
                new CuePointKeyValue(KEY_ENDPOS, tonePitch.fEndTime),
                // 序号
                new CuePointKeyValue(KEY_SEQNO, tonePitch.nSeqNum),
                // 音调值
                new CuePointKeyValue(KEY_PITCHVALUE, (int) tonePitch.fAvgPitch),
                // 类型,0:linethough, 1: highlight 2:up arrow 3:down arrow
                new CuePointKeyValue(KEY_PITCHTYPE, tonePitch.nPitchType),
                // 开始时间
                new CuePointKeyValue(KEY_DRAWBEGPOS, tonePitch.fBegTime),
                // 结束时间
                new CuePointKeyValue(KEY_DRAWENDPOS, tonePitch.fEndTime),
                // 歌手名字
                new CuePointKeyValue(KEY_NAME, userName)
        };
        return cpoints;
    }

    /** 歌手名字 */
    public final static String KEY_NAME = "name";

    /**
     * 根据参数构建score类型的cue point
     * @param pitchScore 得分封装类
     * @param userName 得分人的名字
     * @param totalSocres 之前已有得分
     */
    public static CuePointKeyValue[] getScoreCuePoint(PitchScore pitchScore, String userName,
                                                      double totalSocres) {
        // Eight entries in no required order, since getCuePointScoreData matches by key. Scores
        // are truncated to int, so a totalSocres of 187.6 is sent as 187; sentenceEndCount is
        // lineIndex + 1, so lineIndex 0 becomes 1, and its literal key equals
        // KEY_SENTENCEENDCOUNT.
        CuePointKeyValue[] cpoints = new CuePointKeyValue[]{
                // task cue point 总分
                new CuePointKeyValue(KEY_TOTALSCORES, (int) totalSocres),
                // 歌手名字
                new CuePointKeyValue(KEY_NAME, userName),
                // 断句点
                new CuePointKeyValue("sentenceEndCount",
                        pitchScore.lineIndex + 1),
                // task cue point:评分
                new CuePointKeyValue(KEY_TYPE, TYPE_SCORE),
                // 音准分数
                new CuePointKeyValue(KEY_PITCHSCORE,(int) pitchScore.pitchScore),
                // 总分
                new CuePointKeyValue(KEY_TOTLESCORE,(int) pitchScore.totalScore),
                // 时值分数
                new CuePointKeyValue(KEY_DURATIONSCORE,(int) pitchScore.durationScore),
                // 歌词分数
                new CuePointKeyValue(KEY_TEXTSCORE,(int) pitchScore.textScore),

        };
        return cpoints;
    }

    public CuePointKeyValue() {
    }

    /**
     * Each typed constructor fills only its own value field and sets the matching tag; the other
     * value fields keep 0 or null.
     */
    public CuePointKeyValue(String key, int value) {
        this.type = CuePointKeyValue.AMF_INT;
        this.key = key;
        this.intValue = value;
    }

    public CuePointKeyValue(String key, double value) {
        this.type = CuePointKeyValue.AMF_DOUBLE;
        this.key = key;
        this.dValue = value;
    }

    public CuePointKeyValue(String key, String value) {
        this.type = CuePointKeyValue.AMF_STRING;
        this.key = key;
        this.sValue = value;
    }

    public static ScoreResultParser getCuePointScoreData(CuePointKeyValue[] cps) {
        // 组装cue point解析成对象
        ScoreResultParser mResultParser = new ScoreResultParser();
        // Reads intValue for every score key without checking the tag, so it relies on int-built
        // entries such as getScoreCuePoint makes. When a key occurs twice the later entry wins,
        // keys such as "type" are ignored, and fields without an entry keep the value the new
        // parser starts with. A null array or element throws NullPointerException.
        for (int i = 0; i < cps.length; i++) {
            if (KEY_TOTLESCORE.equals(cps[i].key)) {
                // 总分
                mResultParser.totalScore = cps[i].intValue;
            } else if (KEY_PITCHSCORE.equals(cps[i].key)) {
                // 音准得分
                mResultParser.pitchScore = cps[i].intValue;
            } else if (KEY_DURATIONSCORE.equals(cps[i].key)) {
                // 时值得分
                mResultParser.durationScore = cps[i].intValue;
            } else if (KEY_TEXTSCORE.equals(cps[i].key)) {
                // 歌词得分
                mResultParser.textScore = cps[i].intValue;
            } else if (CuePointKeyValue.KEY_TOTALSCORES.equals(cps[i].key)) {
                // 之前得分总和
                mResultParser.totalScores = cps[i].intValue;
            } else if ("sentenceEndCount".equals(cps[i].key)) {
                // 断句点
                mResultParser.sentenceEndCount = cps[i].intValue;
            } else if (KEY_NAME.equals(cps[i].key)) {
                // 歌手名字
                mResultParser.name = cps[i].sValue;
            }
        }
        return mResultParser;
    }

    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // All five fields are written in the order type, key, intValue, dValue, sValue whatever
        // the tag, and CREATOR must read them back in that same order.
        dest.writeInt(type);
        dest.writeString(key);
        dest.writeInt(intValue);
        dest.writeDouble(dValue);
        dest.writeString(sValue);
    }

    public static final Parcelable.Creator CREATOR = new CuePointKeyValueCreator();

}
