/*
 * Receives each packet LocalSocketServer decodes: timestamped media data, audio format, text
 * messages, end of stream and raw error buffers.
 */
package com.iflytek.ihou.live;

public interface RecvCallback {

	void onRecvOnMetaData(String result);

	void onRecvOnCuePoint(String result);

	void onRecvOnData(byte[] datas, int offset, int length, double time);

	void onRecvAudioInfo(int frequency, int channel, int bitDepth);

	void onRecvOnScore(String str);

	void onRecvOnResult(String str);

	void onRecvOnErrInfo(String message);

	void onRecvStreamOver();

	void onRecvOnErrData(byte[] errData);
}
