/*
 * Decodes MP3 packets for an AudioPlayer on a thread of its own. It polls encoded items from the
 * player's primarySource and decodes each through MP3DecoderEx with the player's decoderHandle.
 * The PCM result, keeping the source timestamp, is offered to secondarySource for the play thread.
 * It shares the playStopping and stopRequested flags with the player, and sets playStopping itself
 * once the queue drains after a stop request.
 */
package com.iflytek.ihou.live.player;

import com.iflytek.codec.MP3DecoderEx;
import com.iflytek.util.MusicLog;

class AudioDecodeThread extends Thread {
	final AudioPlayer player;

	AudioDecodeThread(AudioPlayer player) {
		super();
		this.player = player;
	}

	@Override
	public void run() {
		for (;;) {
			// A stop set elsewhere ends the loop even with encoded items still queued; clearItems
			// below drops them.
			if (player.playStopping) {
				break;
			}
			// Sleeps for 100 ms when the encoded queue reports no data. It exits only once a stop is
			// requested and the encoded queue is empty.
			if (player.primarySource.isEmpty()) {
				if (player.stopRequested && player.primarySource.isEmpty()) {
					player.playStopping = true;
					break;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					MusicLog.printLog("iHouPkClient", e);
				}
			}

			else {
				iHouAudioDataItem item = (iHouAudioDataItem) player.primarySource
						.pollItem();
				if (item != null) {
					byte[] dataIn = item.getData();
					if (dataIn != null && dataIn.length > 0) {
						MusicLog.printLog("player_dbg", "Decoder---Mp3---start");
						byte[] dataOut = MP3DecoderEx.decode(
								player.decoderHandle, dataIn, dataIn.length,
								false);
						MusicLog.printLog("player_dbg", "Decoder---Mp3---end");
						if (dataOut != null && dataOut.length > 0) {
							final double timeStamp = item.getTimestamp();
							final iHouAudioDataItem decodeAudioDataItem = new iHouAudioDataItem(
									dataOut, timeStamp);
							player.secondarySource.offerItem(decodeAudioDataItem);
						}
					}
					// Each polled item's data is cleared whether or not decoding produced output.
					item.clearData();
				}
			}
		}
		player.primarySource.clearItems();
	}
}
