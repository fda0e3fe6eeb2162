package com.iflytek.ihou.live.nodejs;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ihou.live.player.CuePointKeyValue;

/**
 * Reads the cue points the singer's client writes into its stream (CuePointKeyValue's keys); only
 * score cue points are known, anything else gives null.
 */
public class CuePointParser {

	public static CuePoint parse(String data) {
		// parseObject gives null for null or empty input; text that is not valid JSON throws
		// instead.
		JSONObject json = JSONObject.parseObject(data);
		if (json == null || !CuePointKeyValue.TYPE_SCORE.equals(json.getString(CuePointKeyValue.KEY_TYPE))) {
			return null;
		}
		CuePointScore score = new CuePointScore();
		// Missing keys read as 0 through getDoubleValue and getIntValue, so an incomplete score
		// cue point still parses.
		score.score = json.getDoubleValue(CuePointKeyValue.KEY_TOTLESCORE);
		score.totalScore = json.getDoubleValue(CuePointKeyValue.KEY_TOTALSCORES);
		score.index = json.getIntValue(CuePointKeyValue.KEY_SENTENCEENDCOUNT);
		return score;
	}
}
