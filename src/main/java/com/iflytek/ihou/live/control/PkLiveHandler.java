/*
 * Runs the live challenge screen's work on the handler's thread, dispatching each message code to
 * a PkLiveActivity call. Some codes poll: 514 and 524 repost themselves every second until the
 * publishing, call and singing state allows them through, and 774 reposts every three seconds
 * until the read thread starts. Shared state lives on the activity as flags such as useRtmp,
 * singing, inCall, resultSent and finishing. Codes that carry a Bundle read their strings by
 * IntentKeys constants.
 */
package com.iflytek.ihou.live.control;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.nodejs.NodeJsInvoker;
import com.iflytek.util.MusicLog;
import com.iflytek.util.MusicLog.ELogLevel;
import com.iflytek.util.StringUtil;

import java.lang.ref.WeakReference;

class PkLiveHandler extends Handler {
	final PkLiveActivity activity;
	/**
	 * Held weakly so that queued messages do not keep the main activity alive; once it is
	 * collected, handleMessage drops every message.
	 */
	private final WeakReference activityRef;

	public PkLiveHandler(
			final PkLiveActivity owner,
			final Activity mainActivity) {
		super();
		activity = owner;
		activityRef = new WeakReference(mainActivity);
	}

	@Override
	public void handleMessage(final Message msg) {
		// Checked before every code, so delayed reposts stop on their own after the activity is
		// destroyed.
		if ((activityRef.get() == null) || activity.destroyed) {
			return;
		}
		switch (msg.what) {
		// When useRtmp is set, the Red5 start call runs; otherwise the other start call runs. Code
		// 513 makes the same choice for publishing.
		case 512:
			// start playing
			if (activity.useRtmp) {
				activity.startRed5Play();
			} else {
				activity.startRtmpPlay();
			}
			break;
		case 513:
			if (activity.useRtmp) {
				activity.startRed5Publish();
			} else {
				activity.startRtmpPublish();
			}
			break;
		case 514:
			// wait until publishing has started before moving on
			if (activity.useRtmp) {
				// Evaluation (515) starts only when the chosen client is publishing, no call is
				// active and singing is on. For example, if publishing starts 2.3 s after the
				// first check, 515 is sent at the 3 s check.
				if (activity.rtmpClient.isPublishing() 
						&& !activity.inCall
						&& activity.singing) {
					// Clearing the queued 514s keeps a stale check from sending a second 515.
					activity.handler.removeMessages(514);
					activity.handler.obtainMessage(515).sendToTarget();
					break;
				}
			} else {
				if (activity.streamClient.isPublishing()
						&& !activity.inCall
						&& activity.singing) {
					activity.handler.removeMessages(514);
					activity.handler.obtainMessage(515).sendToTarget();
					break;
				}
			}
			// check again every second
			activity.handler.sendMessageDelayed(activity.handler.obtainMessage(514), 1000);
			break;
		case 515:
			activity.startEvaluation();
			break;
		// requestResource takes resourceNo first, then programNo, then the challenger hash id.
		case 516: {
			final String programNo = ((Bundle) msg.obj).getString(
					IntentKeys.progNo);
			final String resourceNo = ((Bundle) msg.obj).getString(
					IntentKeys.resourceNo);
			final String hashId = ((Bundle) msg.obj).getString(
					IntentKeys.challengeUserHashId);
			activity.requestResource(resourceNo, programNo, hashId);
			break;
		}
		case 517:
			// Does nothing while the activity is finishing or when there is no music player.
			if (activity.musicPlayer == null || activity.finishing) {
				break;
			}
			// stop previous playing
			activity.musicPlayer.stopPlay();
			
			final AnimationType type = (AnimationType) msg.obj;
			// The previous sound and the running animation of this type are stopped even when no
			// new one starts.
			activity.screen.stopAnimation(type);

			// A new effect starts only when no animations are pending and the screen is not
			// paused. The sound's flag is the inverse of local, which is true while singing or
			// when audio is toggled.
			if (activity.pendingAnimations.size() == 0 && !activity.screenPaused) {
				final boolean local = activity.singing
						|| activity.audioToggled;
				switch (type) {
					case AnimationClap:
						activity.screen.startClap();
						activity.musicPlayer.openIfAllowed("applaus.mp3", !local);
						break;
					case AnimationFlower:
						activity.screen.startFlower();
						activity.musicPlayer.openIfAllowed("flowers.mp3", !local);
						break;
					case AnimationEgg:
						activity.screen.startEgg();
						activity.musicPlayer.openIfAllowed("eggs.mp3", !local);
						break;
					case AnimationFireWork:
						activity.screen.startFirework();
						activity.musicPlayer.openIfAllowed("firework.mp3", !local);
						break;
					case AnimationLip:
						activity.screen.startLip();
						activity.musicPlayer.openIfAllowed("lip.mp3", !local);
						break;
					case AnimationSlipper:
						activity.screen.startSlipper();
						activity.musicPlayer.openIfAllowed("slipper.mp3", !local);
						break;
					default:
						break;
				}
			}
			break;
		case 518:
			// The reset happens only while a result is showing; otherwise the message has no
			// effect.
			if(activity.resultShowing){
				activity.resetChallengeState();
			}
			break;
		case 519:
			// exit the activity
			activity.exitGame();
			break;
		case 520:
			// arg1 carries the tip id, and code 521 removes a tip by the same id.
			activity.showTip(msg.arg1);
			break;
		case 521:
			activity.removeTip(msg.arg1);
			break;
		case 522:
			activity.resetProgress();
			break;
		case 523:
			activity.retryNodeConnect();
			break;
		case 524:
			// wait until the stream is ready before handling
			if (!activity.inCall && activity.singing) {
				activity.handler.removeMessages(524);
				// Works like 514 but for sing errors: arg1 and arg2 are carried into each
				// one-second repost, so handleSingError gets the original values.
				activity.handleSingError(msg.arg1, msg.arg2);
				break;
			}
			// check again every second
			activity.handler.sendMessageDelayed(activity.handler.obtainMessage(524, msg.arg1, msg.arg2), 1000);
			break;
			
		case 525:
			// notify the sing end only once
			if (!activity.resultSent) {
				// Drops the other queued 525s, and resultSent then blocks any that arrive later.
				activity.handler.removeMessages(525);
				MusicLog.printLog(ELogLevel.ERROR,
						"PkLiveActivity",
						"handle sing end --- upload record fail!!!");
				
				// Stops whichever client is publishing before the result is reported.
				if (activity.useRtmp) {
					if (activity.rtmpClient.isPublishing()) {
						activity.rtmpClient.stopRtmpPublish();
					}
				} else {
					if (activity.streamClient.isPublishing()) {
						activity.streamClient.deletePublishStream();
					}
				}
				
				// requestId is used and then incremented: with 7, the result is sent as 7 and the
				// field becomes 8. arg1 and arg2 are passed through unchanged.
				NodeJsInvoker.getInstance().sendResult(
						activity.requestId++, msg.arg1, msg.arg2);
				activity.resultSent = true;
			}
			break;
		case 527:
			// Code 527 shows the countdown with both values 0, while 528 passes arg1 and arg2.
			activity.showCountdown(0, 0);
			break;
		case 528:
			activity.showCountdown(msg.arg1, msg.arg2);
			break;
		case 529:
			activity.loadLyrics((String) msg.obj);
			break;
		case 530:
			NodeJsInvoker.getInstance().disconnect();
			break;
		case 531:
			if (!activity.finishing) {
				// Reconnects (as the user now logged in) only while not exiting; queued 531s are dropped.
				activity.handler.removeMessages(531);
				NodeJsInvoker.getInstance().reconnect();
			}
			break;
		case 532:
			activity.loadLyricsByResource(
					((Bundle) msg.obj).getString(IntentKeys.resourceNo));
			break;
		case 533:
			activity.fetchLyricsInfo(
					((Bundle) msg.obj).getString(IntentKeys.resourceNo),
					((Bundle) msg.obj).getString(IntentKeys.lyricsUrl));
			break;
		case 534:
			activity.downloadLyrics(
					((Bundle) msg.obj).getString(IntentKeys.resourceNo),
					((Bundle) msg.obj).getString(IntentKeys.lyricsUrl));
			break;
		case 535:
			activity.fetchSongInfo(
					((Bundle) msg.obj).getString(IntentKeys.resourceNo),
					((Bundle) msg.obj).getString(IntentKeys.progNo));
			break;
		case 536:
			// Removes the queued 536s so a burst of them stops the engine once; a null engine is
			// skipped.
			activity.handler.removeMessages(536);
			if (activity.evaluationEngine != null) {
				activity.evaluationEngine.stop();
			}
			break;
			
		case 769:
			// Removes dialog id 0, then shows the main layout and an error dialog with the network
			// tip id.
			activity.removeDialog(0);
			// show the main pane
			activity.mainLayout.setVisibility(View.VISIBLE);
			activity.showErrorDialog(activity.getNetworkTipId());
			break;
			
		case 770:
			// Loads the carousel's current image; the carousel advances when that load completes.
			activity.refresher.showCurrent();
			break;
			
		case 771:
			activity.showNextTip();
			break;
			
		case 772:
			activity.slideOutSongName();
			break;
			
		case 773: {
			// The value read under the userAlbumUrl key is used as hashId, and a null or blank
			// value starts nothing.
			final String hashId = ((Bundle) msg.obj).getString(
					IntentKeys.userAlbumUrl);
			if (!StringUtil.isNullOrWhiteSpace(hashId)) {
				// Any running load is cancelled with interruption allowed before a new task is
				// stored and started with hashId and "1"; the loader reads only the first value.
				if (activity.songListTask != null) {
					activity.songListTask.cancel(true);
				}
				activity.songListTask = new SongListLoadTask(activity);
				activity.songListTask.execute(new String[]{ hashId, "1" });
			}
			break;
		}
			
		case 774:
			// retry every three seconds until the read thread starts
			if (activity.streamClient.startReadThread() != 0) {
				activity.handler.sendMessageDelayed(
						activity.handler.obtainMessage(774), 
						3000
				);
			}
			break;
		default:
			break;
		}
	}

}
