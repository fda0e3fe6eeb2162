package com.iflytek.voicefx;

/**
 * Receives pipeline results on the handler's thread.
 */
public interface MutilSoundListener {

	/**
	 * 录音保存时出错。
	 * @param error
	 */
	void onError(String error);
	
	/**
	 *录音保存时进度。 
	 * @param pos
	 */
	void onProgress(int pos);
	
	/**
	 *录音保存完成。 
	 */
	void onComplete();
	
	/**
	 * 录音保存取消。
	 */
	void onCancel();

}
