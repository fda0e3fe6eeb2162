/*
 * Java binding to the native voicechange library, which is loaded once when the class initialises.
 * The natives change or analyse audio buffers and files. echoProgress hands progress values to the
 * last listener set through setIVoiceChangeListener.
 */
package com.iflytek.voicechange;

public class VoiceChanger {

	/**
	 * Static, so one listener is shared by all callers; each set replaces the last, and null turns
	 * reporting off.
	 */
	private static EchoProgressListener mIVoiceChangeListener ; 
	public static final native int voiceChange(byte[] input_buffer, int len,
			int type, int lenth, byte[] output_buffer);

	public static final native int voiceChangeOnFile(String inputFile,
			String outputFile, int type, int processType);

	public static final native int addEcho(String wavfile, String outFile);

	public static final native void stopHandler() ;
	
	public static final native int getOutBufferSie(int in, int type);

	public static final native int[] getFreqParam(byte[] stream, int len);

	public static final native int getAvgFreqParam(byte[] stream, int len);

	public static final native int getAvgFreqParamOnFile(String filename);
	
	public static final native int addEffect( byte[] inputEffectBuffer, int inputEffectBufferLen, int beginPos );
 
	/**
	 * Echo 过程回调用此方法
	 * */
	public static int echoProgress( int progress ) {
		if ( mIVoiceChangeListener != null ) {
			mIVoiceChangeListener.onProgress( progress );
		}
		// Returns 0 whether or not a listener is set.
		return 0;
	}
	
	public static void setIVoiceChangeListener( EchoProgressListener voiceChangeListener ) {
		mIVoiceChangeListener = voiceChangeListener ;
	}

	static {
		System.loadLibrary("voicechange");
	}
}
