/*
 * Serialises a list of pitch records into one XML string, one element per record, in list order.
 */
package com.iflytek.xml.serialize;

import com.iflytek.challenge.engine.TonePitch;

import java.util.List;

/**
 * Writes TonePitch records as Pitch elements inside ArrayOfPitch; an empty or missing list gives
 * an empty string.
 */
public class PitchArrayXmlSerializer {
	private final List pitches;

	public PitchArrayXmlSerializer(List pitches) {
		this.pitches = pitches;
	}

	public String getXmlContent() {
		if (pitches == null || pitches.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder("<ArrayOfPitch>");
		for (Object o : pitches) {
			// Every element must be a TonePitch, otherwise a ClassCastException is thrown. Fields
			// are appended by string conversion with no escaping: fBegTime goes to begPos,
			// fEndTime to endPos, and fAvgPitch to pitchValue.
			TonePitch p = (TonePitch) o;
			sb.append("<Pitch><seqNo>").append(p.nSeqNum).append("</seqNo><pitchType>").append(p.nPitchType)
					.append("</pitchType><begPos>").append(p.fBegTime).append("</begPos><endPos>").append(p.fEndTime)
					.append("</endPos><pitchValue>").append(p.fAvgPitch).append("</pitchValue></Pitch>");
		}
		return sb.append("</ArrayOfPitch>").toString();
	}
}
