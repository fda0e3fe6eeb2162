/*
 * Background thread that decodes the activity's source file and reports the outcome by posting one
 * of three runnables to the activity's handler, so UI work runs on the handler's thread.
 */
package com.iflytek.diyring;

import com.iflytek.pcm.LoadProgressCallback;
import com.iflytek.pcm.SoundFileReader;

class AudioLoadThread extends Thread {

	RingdroidEditActivity activity = null;
	LoadProgressCallback audioCallback = null;
	AudioLoadThread(RingdroidEditActivity activity, LoadProgressCallback audioCallback) {
		this.activity = activity;
		this.audioCallback = audioCallback;
	}
	
	public void run() {
		try {
			// Blocks for up to 10000 ms on the activity's ready event before decoding starts.
			activity.readyEvent.waitOne((long) 10000);
			activity.soundFile = SoundFileReader.read(activity.sourceFile.getAbsolutePath(), audioCallback);
			// A null result is handled apart from an exception, but both paths dismiss the
			// progress dialog and call handleError.
			if (activity.soundFile == null) {
				LoadFailedRunnable sa = new LoadFailedRunnable(this);
				activity.handler.post(sa);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoadErrorRunnable sa = new LoadErrorRunnable(this);
			activity.handler.post(sa);
			return;
		}
		// The dismiss listeners clear keepLoading; if the user cancelled, the activity finishes
		// instead of showing the result.
		if (activity.keepLoading) {
			LoadSuccessRunnable sa = new LoadSuccessRunnable(this);
			activity.handler.post(sa);
		} else {
			activity.finish();
		}
	}
}
