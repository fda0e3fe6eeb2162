// Stand-in for the native librtmp behind RtmpStreamClient (stream publish and play): there is no
// media server, so every call succeeds (0) and no stream data comes back; opening a publish stream
// succeeds, and PublishHandler then answers through onPublishSuccess as the code does.
package com.iflytek.ihou.live.player;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RtmpStreamClient.class)
public class ShadowRtmpStreamClient {

	@Implementation
	protected void initRtmp(int enable, String localName) {
	}

	@Implementation
	protected int startReadThread() {
		return 0;
	}

	@Implementation
	protected void unInitRtmp() {
	}

	@Implementation
	protected int proxyWriteOnMetaData(byte[] data, int len, int type) {
		return 0;
	}

	@Implementation
	protected int proxyWriteAudioData(byte[] data, int datalen, int len, int timecode) {
		return 0;
	}

	@Implementation
	protected int proxyWriteOnCuePoint(CuePointKeyValue[] kvs, int len, int type) {
		return 0;
	}

	@Implementation
	protected int proxyPlayCheckTime(double curTime, double force) {
		return 0;
	}

	@Implementation
	protected int proxySentenceEnd(double time, double len) {
		return 0;
	}

	@Implementation
	protected int proxyIsePublish(byte[] pvoice, byte[] txt, byte[] addr, byte[] paramJson, int firstPublish) {
		return 0;
	}

	@Implementation
	protected int proxyIseOnlineScore(float[] pcmSamples, int len, int status, double time) {
		return 0;
	}

	@Implementation
	protected int proxyIseTotalScore() {
		return 0;
	}

	@Implementation
	protected void startRtmpPlayStream(String serverUrl) {
	}

	@Implementation
	protected void stopRtmpPlayStream() {
	}

	@Implementation
	protected int closeRtmpPublishStream() {
		return 0;
	}

	@Implementation
	protected int openRtmpPublishStream(String host, String appName, String streamId, String token, String business,
			boolean isLiveVideo) {
		return 0;
	}

	@Implementation
	protected int deleteRtmpPublishStream() {
		return 0;
	}
}
