/*
 * Loads a work into the DIY ring editor: an http address is first downloaded to the temp folder,
 * then the local file is decoded and a player prepared on two threads. Once decoded, the waveform
 * fills the view width and a start and an end marker select a span in pixels at the current scale.
 * Every marker, scroll and zoom event ends in updateDisplay, which pushes the positions to the
 * waveform, the markers and the info text. The play button previews the span, and the helper
 * listeners and runnables call back through package-visible fields and methods.
 */
package com.iflytek.diyring;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.download.entity.DownloadRequest;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.download.service.DownloadWorker;
import com.iflytek.ihoupkclient.R;
import com.iflytek.pcm.SoundFileReader;
import com.iflytek.player.FadingMediaPlayer;
import com.iflytek.util.CustomDialog;
import com.iflytek.util.ManualResetEvent;
import com.iflytek.util.TaskHandlerProgressDialog;

import java.io.File;
import java.util.Locale;

/**
 * DIY彩铃编辑：载入作品(file_uri，网络地址先下载)，显示波形，用起止标记选一段，可试听，
 * 再去SettingColoringActivity设置彩铃(ColoringClickListener)。
 */
public class RingdroidEditActivity extends BaseActivity implements MarkerListener, WaveformListener {
	/** 默认选取的长度(秒) */
	private static final double DEFAULT_SELECTION_SECONDS = 30;

	TaskHandlerProgressDialog progressDialog;
	Handler handler;
	/**
	 * Set when loading starts and cleared in onDestroy.
	 */
	boolean keepLoading;
	long lastProgressUpdateTime;
	/**
	 * Set right after both loader threads are started.
	 */
	ManualResetEvent readyEvent = new ManualResetEvent(false);
	File sourceFile;
	SoundFileReader soundFile;
	FadingMediaPlayer player;
	boolean playbackTestResult;

	WaveformView waveformView;
	MarkerView startMarker;
	MarkerView endMarker;
	boolean startVisible;
	boolean endVisible;
	/**
	 * Selection bounds in pixels from the sound's start; the marker code keeps 0 <= startPos <=
	 * endPos <= maxPos.
	 */
	int startPos;
	int endPos;
	float scale;

	private TextView mInfo;
	private boolean mIsPlaying;
	private float mTouchStart;
	private int mTouchInitialPos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor);
		// Created in onCreate on the main thread, so runnables posted to it from loader threads
		// run on the UI thread.
		handler = new Handler();

		waveformView = (WaveformView) findViewById(R.id.waveform);
		waveformView.setListener(this);
		startMarker = (MarkerView) findViewById(R.id.startmarker);
		startMarker.setListener(this);
		endMarker = (MarkerView) findViewById(R.id.endmarker);
		endMarker.setListener(this);
		mInfo = (TextView) findViewById(R.id.info);
		findViewById(R.id.playmarker).setOnClickListener(new ActionClickListener(this));
		findViewById(R.id.btn_setting_diyring).setOnClickListener(new ColoringClickListener(this));

		progressDialog = new TaskHandlerProgressDialog(this);
		progressDialog.createCommonDlg(R.layout.task_handler_progress_dialog, 0, 0);
		progressDialog.setProgressMax(100);
		progressDialog.show();

		String uri = getIntent().getStringExtra("file_uri");
		keepLoading = true;
		// The prefix check also matches https addresses; the downloaded file is named by the hash
		// of the address.
		if (uri != null && uri.startsWith("http")) {
			// 网络作品先下载到临时目录，下载占进度条前一半
			DownloadRequest request = new DownloadRequest(true, uri, false, String.valueOf(uri.hashCode()), null,
					StoragePaths.diyRingTempDir);
			DownloadWorker downloader = new DownloadWorker(request, new DownloadListener2(this));
			CustomDialog.setIDismissListener(new CancelDownloadDismissListener(this, downloader));
			downloader.start(0);
		} else {
			CustomDialog.setIDismissListener(new FinishDismissListener(this));
			loadFromFile(uri);
		}
	}

	/**
	 * 解码和播放器准备各在一个线程中进行
	 */
	final void loadFromFile(String path) {
		sourceFile = new File(path);
		lastProgressUpdateTime = System.currentTimeMillis();
		new PlayerLoadThread(this).start();
		new AudioLoadThread(this, new ProgressListener(this)).start();
		readyEvent.set();
	}

	final void handleError() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		ToastHelper.showResourceToast(this, R.string.loading_faile);
		finish();
	}

	/**
	 * 解码完成：整首歌铺满波形区，默认选取开头的30秒
	 */
	final void onSoundFileLoaded() {
		waveformView.setSoundFile(soundFile);
		// Before layout the view width is 0, so the screen width is used. A 180 s song on 1080 px
		// gives 1/6 s per pixel, and the default end is min(1080, 180) = 180 px, which is 30 s.
		int width = waveformView.getWidth() > 0 ? waveformView.getWidth() : getResources().getDisplayMetrics().widthPixels;
		scale = (float) (waveformView.getDuration() / width);
		waveformView.setScale(scale);
		startPos = 0;
		endPos = Math.min(waveformView.maxPos(), waveformView.secondsToPixels(DEFAULT_SELECTION_SECONDS));
		// Marker and position updates go through the handler so they run on the UI thread.
		handler.post(new ShowStartMarkerRunnable(this));
		handler.post(new ShowEndMarkerRunnable(this));
		handler.post(new ShowPositionRunnable(this, 0));
	}

	final synchronized void updateDisplay() {
		if (mIsPlaying && player != null) {
			// Player time in ms is turned into a pixel position; reaching endPos stops the
			// preview, otherwise the display refreshes again in 100 ms, which keeps it polling
			// while playing.
			int now = waveformView.secondsToPixels(player.getCurrentPosition() / 1000.0);
			waveformView.setPlayback(now);
			if (now >= endPos) {
				stopPlayback();
			} else {
				handler.postDelayed(new RefreshRunnable(this), 100);
			}
		}
		int offset = waveformView.getOffset();
		waveformView.setParameters(startPos, endPos, offset);
		// Markers are placed relative to the scroll offset, so a marker left of the visible part
		// gets a negative translation.
		startMarker.setTranslationX(startPos - offset);
		endMarker.setTranslationX(endPos - offset);
		mInfo.setText(String.format(Locale.US, "%.1f - %.1f", waveformView.pixelsToSeconds(startPos),
				waveformView.pixelsToSeconds(endPos)));
	}

	/**
	 * 试听选中的一段，再点停止
	 */
	final synchronized void onActionClicked() {
		if (player == null) {
			return;
		}
		if (mIsPlaying) {
			stopPlayback();
			return;
		}
		player.setOnCompletionListener(new PlaybackCompletionListener(this));
		// Seek takes milliseconds: startPos 180 at 1/6 s per pixel is 30 s, so 30000.
		player.seekTo((int) (waveformView.pixelsToSeconds(startPos) * 1000));
		player.start();
		mIsPlaying = true;
		updateDisplay();
	}

	final synchronized void onPlaybackCompleted() {
		stopPlayback();
	}

	private void stopPlayback() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
		mIsPlaying = false;
		// -1 matches no pixel, so the waveform draws no playback line.
		waveformView.setPlayback(-1);
		waveformView.invalidate();
	}

	@Override
	public void markerTouchStart(MarkerView marker, float pos) {
		mTouchStart = pos;
		mTouchInitialPos = marker == startMarker ? startPos : endPos;
	}

	@Override
	public void markerTouchMove(MarkerView marker, float pos) {
		// Moves by the finger's travel since touch start, clamped to the sound: initial 100, touch
		// at 300, now at 350 gives 150. A start marker then stops at endPos and an end marker at
		// startPos.
		int newPos = Math.max(0, Math.min(waveformView.maxPos(), mTouchInitialPos + (int) (pos - mTouchStart)));
		if (marker == startMarker) {
			startPos = Math.min(newPos, endPos);
		} else {
			endPos = Math.max(newPos, startPos);
		}
		updateDisplay();
	}

	@Override
	public void markerTouchEnd(MarkerView marker) {
		updateDisplay();
	}

	@Override
	public void markerKeyUp() {
		updateDisplay();
	}

	@Override
	public void markerFocus(MarkerView marker) {
		updateDisplay();
	}

	@Override
	public void scrollTo(float secondsOffset) {
		waveformView.setPosition(Math.max(0, waveformView.secondsToPixels(secondsOffset)));
		updateDisplay();
	}

	@Override
	public void zoomTo(float secondsPerPixel) {
		// The selection is kept in seconds across the zoom: startPos 60 at 0.1 s per pixel is 6 s,
		// which becomes 120 px at 0.05.
		double startSeconds = waveformView.pixelsToSeconds(startPos);
		double endSeconds = waveformView.pixelsToSeconds(endPos);
		scale = secondsPerPixel;
		waveformView.setScale(scale);
		startPos = waveformView.secondsToPixels(startSeconds);
		endPos = waveformView.secondsToPixels(endSeconds);
		updateDisplay();
	}

	@Override
	public void zoomIn() {
		zoomTo(scale / 2);
	}

	@Override
	public void zoomOut() {
		zoomTo(scale * 2);
	}

	@Override
	public void flingBy(float velocityX) {
		// Moves the offset by a tenth of the velocity, against its sign: -2000 px/s from offset
		// 100 gives 300.
		scrollTo((float) waveformView.pixelsToSeconds(waveformView.getOffset() - (int) (velocityX / 10)));
	}

	@Override
	protected void onDestroy() {
		keepLoading = false;
		if (player != null) {
			player.release();
			player = null;
		}
		// Clears the static dismiss listener so it no longer holds this activity.
		CustomDialog.setIDismissListener(null);
		super.onDestroy();
	}
}
