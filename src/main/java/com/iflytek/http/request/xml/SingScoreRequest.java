/*
 * Builds the body of a singing-score submission. The constructor copies its fourteen arguments
 * into public fields. writeBody writes them as child elements of param in a fixed order, which
 * differs from the argument order, and leaves out activityno when it is blank. onRequestWritten
 * lets the base class finish and then appends a CRLF to the output stream. Because the fields are
 * public, they can be changed after construction, and writeBody uses whatever values they hold
 * when it runs. Serializer and stream errors are logged, not thrown.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class SingScoreRequest extends BaseRequestXml {
	
	public String finishType;
	public String isComplete;
	public String fileSize;
	/**
	 * Starts as "0" and is not written by writeBody.
	 */
	public String status = "0";
	public String userHashId;
	public String resourceNo;
	public String sessionId;
	public String totalScore;
	public String headSet;
	public String pitchScore;
	public String durationScore;
	public String textScore;
	public String activityNo;
	public String createdTime;
	public String randomNum;

	public SingScoreRequest(String finishType, boolean complete, String fileSize, String userHashId, String resourceNo, String sessionId, String totalScore, String headSet, 
			String pitchScore, String durationScore, String textScore, String activityNo, String createdTime, String randomNum) {
		this.finishType = finishType;
		// String.valueOf turns the flag into "true" or "false", the text written under iscomplete.
		this.isComplete = String.valueOf(complete);
		this.fileSize = fileSize;
		this.userHashId = userHashId;
		this.resourceNo = resourceNo;
		this.sessionId = sessionId;
		this.totalScore = totalScore;
		this.headSet = headSet;
		this.pitchScore = pitchScore;
		this.durationScore = durationScore;
		this.textScore = textScore;
		this.activityNo = activityNo;
		this.createdTime = createdTime;
		this.randomNum = randomNum;
	}

	// line break written after the serialized request
	private String beginDocument() {
		StringBuffer begin = new StringBuffer();
		begin.append("\r\n");
		return begin.toString();
	}
	
	@Override
	protected void writeBody() {
		try {
			serializer.startTag(null, "param");

			serializer.startTag(null, "iscomplete");
			serializer.text(isComplete);
			serializer.endTag(null, "iscomplete");

			serializer.startTag(null, "filesize");
			serializer.text(fileSize);
			serializer.endTag(null, "filesize");

			serializer.startTag(null, "userhashid");
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");

			serializer.startTag(null, "resourceno");
			serializer.text(resourceNo);
			serializer.endTag(null, "resourceno");
			
			// The element order here is headset then finishtype, unlike the constructor, so
			// changing this order changes the document that is sent.
			serializer.startTag(null, "headset");
			serializer.text(headSet);
			serializer.endTag(null, "headset");

			serializer.startTag(null, "finishtype");
			serializer.text(finishType);
			serializer.endTag(null, "finishtype");

			serializer.startTag(null, "sessionid");
			serializer.text(sessionId);
			serializer.endTag(null, "sessionid");

			serializer.startTag(null, "totalscore");
			serializer.text(totalScore);
			serializer.endTag(null, "totalscore");
			
			serializer.startTag(null, "pitchscore");
			serializer.text(pitchScore);
			serializer.endTag(null, "pitchscore");
			
			serializer.startTag(null, "durationscore");
			serializer.text(durationScore);
			serializer.endTag(null, "durationscore");
			
			serializer.startTag(null, "textscore");
			serializer.text(textScore);
			serializer.endTag(null, "textscore");
			
			// activityno is omitted, rather than written empty, whenever
			// StringUtil.isNullOrWhiteSpace accepts the value, such as for null.
			if (!StringUtil.isNullOrWhiteSpace(activityNo)) {
				serializer.startTag(null, "activityno");
				serializer.text(activityNo);
				serializer.endTag(null, "activityno");
			}
			
			serializer.startTag(null, "createdtime");
			serializer.text(createdTime);
			serializer.endTag(null, "createdtime");
			
			serializer.startTag(null, "randomnum");
			serializer.text(randomNum);
			serializer.endTag(null, "randomnum");

			serializer.endTag(null, "param");
		} catch (IllegalArgumentException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IllegalStateException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}
	
	@Override
	protected void onRequestWritten() {
		// The base class writes first, so the CRLF below comes after everything it emits.
		super.onRequestWritten();
		try {
			// UTF-8 is a charset every Java platform must support, so the first catch is not
			// expected to fire; write failures go to the second catch.
			output.write(beginDocument().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}
}
