package com.iflytek.xml.serialize;

import java.util.List;

/**
 * Writes scores as Score elements inside ArrayOfScore; an empty or missing list gives an empty
 * string.
 */
public class ScoreArrayXmlSerializer {
	private final List scores;

	public ScoreArrayXmlSerializer(List scores) {
		this.scores = scores;
	}

	public String getXmlContent() {
		if (scores == null || scores.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder("<ArrayOfScore>");
		for (Object score : scores) {
			// Each element is written by String.valueOf, so a null element becomes the text null.
			sb.append("<Score>").append(score).append("</Score>");
		}
		return sb.append("</ArrayOfScore>").toString();
	}
}
