package com.iflytek.speech;

import android.content.Context;

import com.iflytek.msc.data.DataSession;
import com.iflytek.msc.module.SpeechModule;
import com.iflytek.msc.util.DebugLog;

/**
 * Upload data.
 * @category MSC
 */
public class DataUploader extends SpeechModule {

	public DataUploader() {
		super(null, null);
	}

	/**
	 * Upload the data.
	 * @param context Android context.
	 * @param listener Callback interface.
	 * @param contact User contact id.
	 * @param wordList Word list string.
	 * @param data Data to upload.
	 */
	public void uploadData(Context context, SpeechListener listener, String contact, String wordList, byte[] data) {
		// A new DataSession is created on every call and replaces any earlier one held in session.
		// The wrapper is built with true for every upload.
		session = new DataSession(context);
		((DataSession)session).upload(new SpeechModule.SpeechListenerWrapper(listener, true), contact, wordList, data);
	}
	
	/**
	 * Destroy the object.
	 */
	@Override
	protected boolean onDestroy()
	{	
		// Only logs and reports success; nothing held by this module is released here.
		DebugLog.log(this.getTag() + " destory mInstance=null");
		return true;
	}
}
