package com.iflytek.speech;

import android.content.Context;

import com.iflytek.msc.data.DataSession;
import com.iflytek.msc.module.SpeechModule;
import com.iflytek.msc.util.DebugLog;

/**
 * Download data.
 * @category MSC
 */
public class DataDownloader extends SpeechModule {

	public DataDownloader() {
		super(null, null);
	}
	
	/**
	 * Download data.
	 * @param context Android context.
	 * @param listener Callback interface.
	 * @param params Parameter string.
	 */
	public void downloadData(Context context, SpeechListener listener, String params) {
		// Each call replaces the previous session, so only the most recent download stays
		// reachable through this module.
		session = new DataSession(context);
		((DataSession)session).download(new SpeechModule.SpeechListenerWrapper(listener, true), params);
	}

	/**
	 * Destroy the object.
	 */
	@Override
	protected boolean onDestroy()
	{	
		// Only logs; the session built by downloadData is left as is.
		DebugLog.log(this.getTag() + " destory mInstance=null");
		return true;
	}
}
