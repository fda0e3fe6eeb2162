// Stand-in for the native librtmp behind RtmpStreamClient (stream publish and play) and for the
// scoring server behind a published stream: every call succeeds (0) and no played stream data comes
// back; opening a publish stream succeeds, and PublishHandler then answers through onPublishSuccess
// as the code does. The published song (the stream id is its resource number) is scored against its
// pitch reference in the stand-in server's data (stubs/server/data: store.json "songs" File + .xml):
// the audio frames are taken as 22050 Hz 16-bit PCM (the AAC stand-in passes PCM through) and fed
// to PitchEngine_1 at the play time the client last reported (proxyPlayCheckTime) plus the samples
// since. A sentence's online score (index 1-based, time in 1/100 s) comes back through
// onRecvOnScore as type 1 whose lineIndex is the song's word index at the sentence's end (the
// client's sentenceEndCount is lineIndex + 1, its last sentence's is its word count - 1); the score
// is the mean over the sentence's tones of 100 - 10 per semitone off (0 unsung). The total score
// comes as type 2, the mean of the sentence scores, followed by the cover id "1" (onRecvOnResult).
package com.iflytek.ihou.live.player;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.challenge.engine.PitchEngine_1;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(RtmpStreamClient.class)
public class ShadowRtmpStreamClient {
	@RealObject
	private RtmpStreamClient client;
	private PitchEngine_1 pitch;
	/** The reference pitches of each sentence's tones. */
	private final List<List<Float>> sentences = new ArrayList<List<Float>>();
	/** The words up to each sentence's end. */
	private final List<Integer> wordEnds = new ArrayList<Integer>();
	private final List<Double> scores = new ArrayList<Double>();
	private long samples;
	/** The last play time (ms) the client reported and the samples received by then. */
	private double checkTime;
	private long checkSamples;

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
		if (pitch != null) {
			short[] pcm = new short[datalen / 2];
			for (int i = 0; i < pcm.length; i++) {
				pcm[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
			}
			samples += pcm.length;
			pitch.InsertWav(pcm, (float) (checkTime + (samples - checkSamples) * 1000.0 / 22050), pcm.length, 22050);
		}
		return 0;
	}

	@Implementation
	protected int proxyWriteOnCuePoint(CuePointKeyValue[] kvs, int len, int type) {
		return 0;
	}

	@Implementation
	protected int proxyPlayCheckTime(double curTime, double force) {
		checkTime = curTime * 1000;
		checkSamples = samples;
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
		if (pitch != null && status >= 1 && status <= sentences.size()) {
			float[] sung = pitch.GetPreSentPitch((float) (time * 10));
			List<Float> reference = sentences.get(status - 1);
			double score = 0;
			for (int i = 0; sung != null && i < sung.length && i < reference.size(); i++) {
				score += sung[i] == 0 ? 0 : Math.max(0, 100 - 10 * Math.abs(sung[i] - reference.get(i)));
			}
			score = reference.isEmpty() ? 0 : score / reference.size();
			scores.add(score);
			client.onRecvOnScore(score("1", wordEnds.get(status - 1) - 1, score));
		}
		return 0;
	}

	@Implementation
	protected int proxyIseTotalScore() {
		double total = 0;
		for (double score : scores) {
			total += score;
		}
		client.onRecvOnScore(score("2", wordEnds.isEmpty() ? 0 : wordEnds.get(wordEnds.size() - 1) - 1,
				scores.isEmpty() ? 0 : total / scores.size()));
		client.onRecvOnResult("1");
		return 0;
	}

	private static String score(String type, int line, double score) {
		return "<score><type>" + type + "</type><lineIndex>" + line + "</lineIndex><pitchScore>" + score
				+ "</pitchScore><durationScore>" + score + "</durationScore><textScore>" + score
				+ "</textScore><totleScore>" + score + "</totleScore></score>";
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
		pitch = null;
		sentences.clear();
		wordEnds.clear();
		scores.clear();
		samples = 0;
		checkTime = 0;
		checkSamples = 0;
		try {
			File data = new File("stubs/server/data"); // the stand-in server's data, as StandIn reads it
			for (Object o : JSON.parseObject(new String(Files.readAllBytes(new File(data, "store.json").toPath()),
					StandardCharsets.UTF_8)).getJSONArray("songs")) {
				if (((JSONObject) o).getString("ResourceNo").equals(streamId)) {
					File xml = new File(data, "files/" + ((JSONObject) o).getString("File") + ".xml");
					Matcher s = Pattern.compile("<sentence\\b(.*?)</sentence>", Pattern.DOTALL)
							.matcher(new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8));
					while (s.find()) {
						List<Float> tones = new ArrayList<Float>();
						Matcher t = Pattern.compile("<tone\\b[^>]*\\bpitch=\"([-0-9.]+)\"").matcher(s.group(1));
						while (t.find()) {
							tones.add(Float.parseFloat(t.group(1)));
						}
						sentences.add(tones);
						wordEnds.add((wordEnds.isEmpty() ? 0 : wordEnds.get(wordEnds.size() - 1)) + s.group(1).split("<word\\b").length - 1);
					}
					pitch = new PitchEngine_1();
					pitch.Create_ISEObject();
					pitch.LoadXMLResource(xml.getPath());
				}
			}
		} catch (Exception e) {
			// no data set: nothing is scored
		}
		return 0;
	}

	@Implementation
	protected int deleteRtmpPublishStream() {
		return 0;
	}
}
