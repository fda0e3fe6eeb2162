/*
 * Stand-in for the observer interface of the vocal/accompaniment mixing engine (an outside native
 * library not in the tree), written from the app's callers.
 */
package com.iflytek.audioproc;

public interface IAudioProcObserver {
	void onProgress(float process);

	void onComplete();
}
