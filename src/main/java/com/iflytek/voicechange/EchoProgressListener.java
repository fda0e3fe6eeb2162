package com.iflytek.voicechange;

/**
 * Receives echo progress values passed through VoiceChanger.echoProgress.
 */
public interface EchoProgressListener {
	/**
	 * 增加混音进度
	 * @param progress 	进度
	 */
	public void onProgress( int progress ) ;
	
}
