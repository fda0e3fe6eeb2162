/*
 * Plays decoded PCM for an AudioPlayer through its AudioTrack. It polls secondarySource, writes
 * each item in chunks of about 30 ms, and reports item begin, progress and end to the player's
 * itemListener. It stops when decodeStopping is set, when a stop was requested and no encoded data
 * is left, or on any exception. After the loop it releases the track and reports playback over.
 */
package com.iflytek.ihou.live.player;

import android.media.AudioTrack;

import com.iflytek.util.MusicLog;

class AudioPlayThread extends Thread {
	final AudioPlayer player;

	AudioPlayThread(AudioPlayer player) {
		super();
		this.player = player;
	}

	@Override
	public void run() {
		if (player.audioTrack == null
				|| player.audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
			return;
		}
		// Chunk size is bytesPerSecond times 2 bytes times 30 ms, rounded down to a multiple of 4:
		// for 44100, 2646 becomes 2644.
		player.reserved = (int) (player.bytesPerSecond * 2 * 30.0 / 1000);
		if (player.reserved % 4 != 0) {
			player.reserved -= player.reserved % 4;
		}
		MusicLog.printLog("audio_dbg", "SAMPLE_RATE:" + player.bytesPerSecond
				+ " DATAITEM_SIZE_BYMS:" + player.bytesPerMs
				+ " DATAITEM_SIZE:" + player.reserved);
		player.audioTrack.play();
		for (;;) {
			try {
				if (player.decodeStopping) {
					break;
				}
				final DataItem item = player.secondarySource.pollItem();
				if (item == null) {
					if (player.stopRequested && player.primarySource.isEmpty()) {
						player.decodeStopping = true;
						break;
					}
					if (player.secondarySource.isEmpty()) {
						player.itemListener.onBuffering();
					}
					// With nothing decoded yet, the player's buffer is written to the track
					// instead of sleeping.
					player.audioTrack.write(player.buffer, 0,
							player.buffer.length);
					continue;
				}
				final byte[] dataIn = item.getData();
				if (dataIn != null) {
					player.state = 2;
					if (player.itemListener != null) {
						player.itemListener.onBeginPlayAudioItem(item);
					}
					if (AudioPlayer.muted) { // 静默时间内不播放
						if (player.buffer.length < dataIn.length) {
							player.buffer = new byte[dataIn.length];
						}
						// As many bytes as the item holds are written, so track time still
						// advances, but no progress callback is made.
						player.audioTrack.write(player.buffer, 0,
								dataIn.length);
					} else {
						int size = dataIn.length;
						int beginIdx = 0;
						while (size > player.reserved) {
							if (beginIdx % 2 != 0) {
								--beginIdx;
							}
							player.audioTrack.write(dataIn, beginIdx,
									player.reserved);
							beginIdx += player.reserved;
							size -= player.reserved;
							// The item timestamp is taken as the time of its last byte, so
							// progress is the timestamp minus the unwritten bytes converted to ms.
							final double curTime = ((iHouAudioDataItem) item)
									.getTimestamp()
									- size / player.bytesPerMs;
							player.itemListener.onPlayAudioItemByTime(item,
									curTime);
						}
						player.audioTrack.write(dataIn, beginIdx, size);
					}
					if (player.itemListener != null) {
						player.itemListener.onEndPlayAudioItem(item);
					}
					// 播放完成
				}
				item.clearData();
			} catch (Exception e) {
				MusicLog.printLog("iHouPkClient", e);
				player.finishPlayback();
				break;
			}
		}
		// Runs on every exit from the loop, including the exception path, but not after the early
		// return above.
		player.releaseAudioTrack();
		if (player.itemListener != null) {
			player.itemListener.onPlayAudioItemOver();
		}
		player.secondarySource.clearItems();
	}
}
