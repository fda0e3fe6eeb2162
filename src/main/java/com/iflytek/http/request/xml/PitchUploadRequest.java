/*
 * Builds an upload of pitch data for one sentence of a session. writeBody writes the session id,
 * sentence id and current time, followed by one Pitch element for each TonePitch in the list. When
 * the request has been written, onRequestWritten adds a CRLF and the float values joined by commas
 * after the XML. The two inputs feed separate parts: pitches go only into the XML and values only
 * into that trailing line.
 */
package com.iflytek.http.request.xml;

import com.iflytek.challenge.engine.TonePitch;
import com.iflytek.util.MusicLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class PitchUploadRequest extends BaseRequestXml{
	private String sessionId;  
	private String sentenceId; 
	private String curTime;
	/**
	 * This is a raw list that writePitches reads as TonePitch, casting each entry, so it must hold
	 * only TonePitch objects or nulls.
	 */
	private List pitches;
	private float[] values;
	
	public PitchUploadRequest(String sessionId, String sentenceId, String curTime, List pitches, float[] values){
		super();
		
		this.sessionId = sessionId;
		this.sentenceId = sentenceId;
		this.curTime = curTime;		
		this.pitches = pitches;
		this.values = values; 
	}
	
	
	/**
	 * Returns the trailer text: a leading CRLF, then the values joined with commas and no comma
	 * after the last one. For example, values {1.5f, 2.0f} give "\r\n1.5,2.0", and a null or empty
	 * array gives only "\r\n".
	 */
	private String beginDocument(){
		StringBuffer sb = new StringBuffer();
		sb.append("\r\n");
		if(null != values){
	        for (int i=0;i<values.length;i++) {
	        	sb.append(values[i]);
	        	if(i != (values.length -1)){
	    		   sb.append(",");
	        	}
	        }
		}
		
        
        return sb.toString();
        
	}
	
	private void writePitches(){
		// A null or empty list writes no Pitch elements, which leaves param with only its three
		// leading elements.
		if(null == pitches || pitches.size() == 0){
			return;
		}
       try {
        	for(int i = 0; i < pitches.size(); i++){
        		TonePitch p = (TonePitch)pitches.get(i);
        		// Null entries are skipped instead of being written as empty Pitch elements.
        		if(null != p){
        			serializer.startTag(null, "Pitch");
        			
        			serializer.startTag(null,  "seqNo");
        			serializer.text(String.valueOf(p.nSeqNum));
        			serializer.endTag(null, "seqNo");
        			
        			serializer.startTag(null, "pitchType");
        			serializer.text(String.valueOf(p.nPitchType));
        			serializer.endTag(null, "pitchType");
        			
        			// The drawBegPos and begPos elements both take fBegTime, and the drawEndPos
        			// and endPos elements both take fEndTime, so each pair carries the same
        			// number.
        			serializer.startTag(null, "drawBegPos");
        			serializer.text(String.valueOf(p.fBegTime));
        			serializer.endTag(null, "drawBegPos");
        			
        			serializer.startTag(null, "drawEndPos");
        			serializer.text(String.valueOf(p.fEndTime));
        			serializer.endTag(null, "drawEndPos");
        			
        			serializer.startTag(null, "begPos");
        			serializer.text(String.valueOf(p.fBegTime));
        			serializer.endTag(null, "begPos");
        			
        			serializer.startTag(null, "endPos");
        			serializer.text(String.valueOf(p.fEndTime));
        			serializer.endTag(null, "endPos");
        			
        			serializer.startTag(null, "pitchValue");
        			serializer.text(String.valueOf(p.fAvgPitch));
        			serializer.endTag(null, "pitchValue");
        			
        			serializer.endTag(null, "Pitch");

        		}
        		
        	}

        	
        	
        } catch (IllegalArgumentException e) {
        	MusicLog.printLog("iHouPkClient", e);
        } catch (IllegalStateException e) {
        	MusicLog.printLog("iHouPkClient", e);
        } catch (IOException e) {
        	MusicLog.printLog("iHouPkClient", e);
        }
	}
	
	@Override
	protected void writeBody() {

        try {
        	serializer.startTag(null, "param");
        	
        	serializer.startTag(null, "sessionid");
        	serializer.text(sessionId);
        	serializer.endTag(null, "sessionid");
        	
        	serializer.startTag(null, "sentenceid");
        	serializer.text(sentenceId);
        	serializer.endTag(null, "sentenceid");
        	
        	serializer.startTag(null, "curtime");
        	serializer.text(curTime);
        	serializer.endTag(null, "curtime");
        	
        	// writePitches catches its own serializer errors, so if it fails, the error is logged
        	// and this method still goes on to close param.
        	writePitches();
        	
        	serializer.endTag(null, "param");
        	
        	
        } catch (IllegalArgumentException e) {
        	MusicLog.printLog("iHouPkClient", e);
        } catch (IllegalStateException e) {
        	MusicLog.printLog("iHouPkClient", e);
        } catch (IOException e) {
        	MusicLog.printLog("iHouPkClient", e);
        }

	}

	// 在XML之后追加一行以逗号分隔的音高数值
	@Override
	protected void onRequestWritten() {
		// The base hook runs first, so the comma line is written to output after anything the base
		// hook writes.
		super.onRequestWritten();
		
	    byte[] buffer;
		try {
			// Float.toString produces only ASCII characters, so in UTF-8 each character takes one
			// byte.
			buffer = beginDocument().getBytes("UTF-8");
			output.write(buffer);
		} catch (UnsupportedEncodingException e) {
        	MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}
}
