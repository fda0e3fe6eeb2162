package com.iflytek.speech;

import android.content.Context;

import com.iflytek.msc.data.DataSession;
import com.iflytek.msc.module.SpeechModule;
import com.iflytek.msc.util.DebugLog;

/**
 * Search text. See also {@link com.iflytek.speech.DataDownloader DataDownloader},
 * {@link com.iflytek.speech.DataUploader DataUploader}.
 * 
 * @category MSC
 */
public class SpeechSearcher extends SpeechModule {
	
	public SpeechSearcher() {
		super(null, null);
	}
	
	/**
	 * Query the result according to the keyword.
	 * @param context Android context.
	 * @param listener Callback interface.
	 * @param text Keyword to query.
	 * @param params Parameter string.
	 */
	public void searchText(Context context, SpeechListener listener, String text, String params) {
		// Every search builds a fresh DataSession, replacing the previous one. The listener is
		// wrapped with the same true flag used by the downloader and uploader.
		session = new DataSession(context);
		((DataSession)session).search(new SpeechModule.SpeechListenerWrapper(listener, true), text, params);
	}

	/**
	 * Destroy the object.
	 */
	@Override
	protected boolean onDestroy()
	{	
		// Always returns true; destruction is reported as successful without checking any session
		// state.
		DebugLog.log(this.getTag() + " destory success");
		return true;
	}
}
