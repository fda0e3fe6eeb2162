package com.iflytek.http.request.xml;

import com.iflytek.challenge.engine.TonePitch;
import com.iflytek.util.MusicLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Uploads sentence pitch data as XML, then appends a raw line of comma separated values after the
 * document.
 */
public class PitchUploadRequest extends BaseRequestXml{
	private String sessionId;  
	private String sentenceId; 
	private String curTime;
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
	 * Builds a line starting with CRLF; for values {1.5, 2.0} it yields "\r\n1.5,2.0", and for
	 * null or empty values only "\r\n".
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
	
	/**
	 * Elements must be TonePitch or the cast throws ClassCastException, which is not caught; null
	 * entries are skipped.
	 */
	private void writePitches(){
		if(null == pitches || pitches.size() == 0){
			return;
		}
       try {
        	for(int i = 0; i < pitches.size(); i++){
        		TonePitch p = (TonePitch)pitches.get(i);
        		if(null != p){
        			mSerializer.startTag(null, "Pitch");
        			
        			mSerializer.startTag(null,  "seqNo");
        			mSerializer.text(String.valueOf(p.nSeqNum));
        			mSerializer.endTag(null, "seqNo");
        			
        			mSerializer.startTag(null, "pitchType");
        			mSerializer.text(String.valueOf(p.nPitchType));
        			mSerializer.endTag(null, "pitchType");
        			
        			// drawBegPos/begPos and drawEndPos/endPos both carry fBegTime and fEndTime
        			// respectively.
        			mSerializer.startTag(null, "drawBegPos");
        			mSerializer.text(String.valueOf(p.fBegTime));
        			mSerializer.endTag(null, "drawBegPos");
        			
        			mSerializer.startTag(null, "drawEndPos");
        			mSerializer.text(String.valueOf(p.fEndTime));
        			mSerializer.endTag(null, "drawEndPos");
        			
        			mSerializer.startTag(null, "begPos");
        			mSerializer.text(String.valueOf(p.fBegTime));
        			mSerializer.endTag(null, "begPos");
        			
        			mSerializer.startTag(null, "endPos");
        			mSerializer.text(String.valueOf(p.fEndTime));
        			mSerializer.endTag(null, "endPos");
        			
        			mSerializer.startTag(null, "pitchValue");
        			mSerializer.text(String.valueOf(p.fAvgPitch));
        			mSerializer.endTag(null, "pitchValue");
        			
        			mSerializer.endTag(null, "Pitch");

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
        	mSerializer.startTag(null, "param");
        	
        	mSerializer.startTag(null, "sessionid");
        	mSerializer.text(sessionId);
        	mSerializer.endTag(null, "sessionid");
        	
        	mSerializer.startTag(null, "sentenceid");
        	mSerializer.text(sentenceId);
        	mSerializer.endTag(null, "sentenceid");
        	
        	mSerializer.startTag(null, "curtime");
        	mSerializer.text(curTime);
        	mSerializer.endTag(null, "curtime");
        	
        	// Pitch elements go inside param, after curtime and before the closing tag.
        	writePitches();
        	
        	mSerializer.endTag(null, "param");
        	
        	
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
		// The super call must run first so the values line lands after the finished XML.
		super.onRequestWritten();
		
	    byte[] buffer;
		try {
			buffer = beginDocument().getBytes("UTF-8");
			mOutput.write(buffer);
		} catch (UnsupportedEncodingException e) {
        	MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}
}
