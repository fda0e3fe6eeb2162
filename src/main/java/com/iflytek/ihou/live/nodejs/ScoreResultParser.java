/*
 * Reads one score result XML into public fields. It walks the pull events and remembers the latest
 * tag name. Text that follows an opening tag is parsed into the field whose XmlTags name matches,
 * ignoring case. Any exception, such as a non-numeric value, makes parse return false, and the
 * fields set before the failure keep their values. toString prints every field for logging.
 */
package com.iflytek.ihou.live.nodejs;

import org.xmlpull.v1.XmlPullParser;

public class ScoreResultParser extends ResultParser {

	public double totalScore;// 分句得分
	public double pitchScore;
	public double durationScore;
	public double textScore;
	public double totalScores;// 当前总得分
	public int sentenceEndCount;// 已打分句数
	public String name;

	@Override
	protected boolean parse(String xml) {

		// Rewinds the shared parser to the start of xml, since XmlParserUtil.readType has already
		// moved it past the type text.
		super.parse(xml);

		boolean bRet = true;

		try {
		    String curTag = null;
		    int eventType = parser.getEventType();
			boolean hasType = true;
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					curTag = parser.getName();
					// Text right after an opening tag belongs to that tag.
					hasType = true;
					break;
				case XmlPullParser.END_TAG:
					curTag = parser.getName();
					// Text after a closing tag, such as whitespace between elements, is ignored
					// through hasType.
					hasType = false;
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.TEXT:
					if (!hasType) {
						break;
					}
					
					String value = parser.getText();
					
					// The type value was already read by readType to choose this parser, so it is
					// skipped here.
					if(curTag.equalsIgnoreCase(XmlTags.typeTag)) {
					    break;
					}
					if(curTag.equalsIgnoreCase(XmlTags.totalScoreTag)) {
					    // Example: <totleScore>87.5</totleScore> sets totalScore to 87.5; a tag
					    // that matches no name leaves every field unchanged.
					    totalScore = Double.parseDouble(value);
					}
					else if(curTag.equalsIgnoreCase(XmlTags.totalScoresTag)) {
					    totalScores = Double.parseDouble(value);
					}
					else if(curTag.equalsIgnoreCase(XmlTags.textScoreTag)) {
					    textScore = Double.parseDouble(value);
					}
					else if(curTag.equalsIgnoreCase(XmlTags.durationScoreTag)) {
					    durationScore = Double.parseDouble(value);
					}
					else if(curTag.equalsIgnoreCase(XmlTags.pitchScoreTag)) {
					    pitchScore = Double.parseDouble(value);
					}
					else if(curTag.equalsIgnoreCase(XmlTags.nameTag)) {
					    name = value;
					}
					else if(curTag.equalsIgnoreCase(XmlTags.sentenceEndCountTag)) {
					    // Parsed as a double and then truncated, so "12" and "12.7" both give 12.
					    sentenceEndCount = (int)Double.parseDouble(value);
					}
				}

				eventType = parser.next();

			}
		} catch (Exception e) {
			bRet = false;
		}

		return bRet;
	}

	@Override
	public String toString() {

		// The labels mirror the XML tag names, so totalScore prints as "totleScore".
		StringBuilder sb = new StringBuilder(this.getClass().getSimpleName()
				+ "\n");

		sb.append("totleScore = " + totalScore + ",\n")
				.append("pitchScore = " + pitchScore + ",\n")
				.append("durationScore = " + durationScore + ",\n")
				.append("textScore = " + textScore + ",\n")
				.append("totalScores = " + totalScores + ",\n")
				.append("sentenceEndCount = " + sentenceEndCount + ",\n")
				.append("name = " + name + ",\n");

		return sb.toString();
	}

	@Override
	public ResultType getType() {
		return ResultType.Type_Score;
	}
}
