/*
 * Shows karaoke lyrics as two stacked lines and colors the sung part of the current line from the
 * player's position. resume() starts a thread running run(), which polls
 * player.getMillCurrentTime() in a loop and turns the time into operationWidth, countdown state
 * and line switches. onDraw on the UI thread draws the lines, the countdown icons and the
 * highlight clipped to operationWidth. Both sides share the line bitmaps, positions and clip state
 * under drawLock. The first pass of run() only sets sentenceReady; onDraw then loads and lays out
 * the first lines and sets initDrawn, after which run() tracks progress.
 */
package cn.weldabex.ui.kickhall.view;

import com.iflytek.ihoupkclient.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.util.MusicLog;
import com.iflytek.util.MusicLog.ELogLevel;

import java.util.ArrayList;
import java.util.List;

public class LyricsView extends ChallengeBaseView implements Runnable {

	// 当前播放行的起始时间，当前行的结束时间
	private int[] timeBound;

	/**
	 * Holds up to three nonzero play times for updateColorMode; it is set to null once colorMode
	 * is decided and recreated by initPaints.
	 */
	private List pendingTimes;
	/**
	 * 歌词颜色过渡模式：0表示尚未判定；1表示按整行歌词的总时间平均过渡；2表示逐字过渡。
	 * 由最初三次播放时间判定得出
	 */
	private int colorMode;

	/**
	 * Set in colorMode 1 when the current token ends its line but the time is not yet within 100
	 * ms of its end; while it is set, run() does not read the player and adds 80 ms per pass.
	 */
	private boolean nearSentenceEnd;
	/**
	 * True while the sung upper line is wider than the view, so onDraw slides it left as
	 * operationWidth grows; advanceForeground sets it and each line end clears it.
	 */
	private boolean foregroundScrolling;
	/**
	 * Lower-line counterpart of foregroundScrolling, set by advanceNext.
	 */
	private boolean nextScrolling;

	/**
	 * Changed only through resetWithAlign, which restarts the display so the layouts pick it up.
	 */
	private Align align = Align.ALIGN_CENTER;

	/**
	 * Top-left of the upper line (backgroundBitmap and highlightBitmap), set by the layout methods
	 * and overwritten by onDraw once a wide line has scrolled to its end.
	 */
	private int foregroundX;
	private int foregroundY;

	/**
	 * Top-left of the lower line (shadowBitmap and cursorBitmap).
	 */
	private int nextX;
	private int nextY;

	/**
	 * Read from a dimension resource in initPaints.
	 */
	private int lineGap;

	/**
	 * Guards the bitmaps, positions and clip values that run() changes on its thread and onDraw
	 * reads on the UI thread.
	 */
	private Object drawLock = new Object();
	/**
	 * Refers to the same Bitmap as highlightBitmap or cursorBitmap rather than a copy, which is
	 * why onDraw checks isRecycled before using it.
	 */
	private Bitmap currentBitmap;

	/**
	 * run() sets sentenceReady after computing the start position, then onDraw loads the first
	 * lines and sets initDrawn; until initDrawn is set, run() repeats only that first step.
	 */
	private boolean sentenceReady = false;
	private boolean initDrawn = false;

	/**
	 * Cleared by pause() before it joins the thread.
	 */
	private boolean running = false;
	private Thread thread;

	// 当前需要显示的歌词行，每播放完一行歌词，就递增displayIndex
	private int displayIndex;
	// 累计已显示的歌词行数，用于判断是否还有下一行歌词需要绘制
	private int displayCount;

	/**
	 * Last play time seen, in milliseconds; a pass is skipped when the player reports the same
	 * value.
	 */
	private long currentPlayTime;

	private Bitmap cachedBitmap;

	// 当前进度条绘制到的位置（宽度），从0开始
	private int operationWidth;

	// 剪切图片的左上角位置
	private int clipY;
	private int clipX;

	// 倒数拍音符数量，-1表示没在倒数
	private int countdownNote = 0;

	private int spareIndex = 0;
	
	// 构造函数
	public LyricsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only acts while colorMode is 0, comparing the first three nonzero times as ints: 120, 160
	 * and 200 differ, which gives mode 2. Once mode 1 or 2 is chosen, the list is dropped and
	 * later calls do nothing until initPaints sets colorMode back to 0.
	 */
	private void updateColorMode(long playMilliseconds) {

		// 根据最初三次播放时间判定：三次相同时为1，按该行歌词的总时间计算进度；
		// 否则为2，按逐字计算进度
		if (colorMode == 0) {
			if (playMilliseconds != 0) {
				pendingTimes.add(playMilliseconds);
				if (pendingTimes.size() > 2) {
					if (((Long) pendingTimes.get(0)).intValue() == ((Long) pendingTimes
							.get(1)).intValue()
							&& ((Long) pendingTimes.get(1)).intValue() == ((Long) pendingTimes
									.get(2)).intValue()) {
						colorMode = 1;
						MusicLog.printLog(ELogLevel.INFO, "LyricsView",
								"Average Color");
					} else {

						colorMode = 2; // 标准种形态
						MusicLog.printLog(ELogLevel.INFO, "LyricsView",
								"Standard Color");
					}
					pendingTimes.clear();
					pendingTimes = null;
				}
			}
		}
	}

	/**
	 * Returns {duration, start} of a line; when the line's first token is past the end of tokens
	 * both entries stay 0, and colorMode 1 then leaves the coloring width as it is.
	 */
	private long[] getSentenceTimeBound(int sentenceIndex) {
		int start;
		long[] sentenceBound = new long[2];
		if (sentenceIndex == 0) {
			start = 0;
		} else {
			start = (Integer) this.getLineBreaks().get(sentenceIndex - 1);
		}
		if (start < tokens.size()) {
			sentenceBound[1] = tokens.get(start).beginTime;
			// A line break holds the index of the next line's first token, so a line ends one
			// token before its break: with breaks [5, 12], sentence 1 spans tokens 5 to 11, and
			// its duration is tokens[11].endTime minus tokens[5].beginTime.
			sentenceBound[0] = tokens.get((Integer) this.getLineBreaks().get(sentenceIndex) - 1).endTime
					- tokens.get(start).beginTime;
		}
		return sentenceBound;
	}

	/**
	 * Turns a global token index into its position within its line. Indexes up to and including
	 * the first break come back unchanged; later ones have the previous break plus one subtracted,
	 * so with breaks [5, 12], index 8 gives 2. A null or empty break list, or an index past the
	 * last break, gives -1.
	 */
	private int getWordIndexInSentence(int index) {
		List lineBreaks = this.getLineBreaks();
		int frontIndex = -1;
		if (lineBreaks == null || lineBreaks.size() == 0) {
			return frontIndex;
		}
		if (index > (Integer) lineBreaks.get(0)) {
			for (int i = 1; i < lineBreaks.size(); i++) {
				frontIndex = (Integer) lineBreaks.get(i - 1);
				if (index > frontIndex && index <= (Integer) lineBreaks.get(i)) {
					index = index - frontIndex - 1;
					return index;
				}
			}
			index = -1;
		}
		return index;
	}

	/**
	 * join() blocks the caller until run() leaves its loop, so callers can recycle bitmaps once it
	 * returns. If the caller is interrupted during join, this is only logged and thread stays
	 * non-null.
	 */
	private void pause() {
		MusicLog.printLog(ELogLevel.INFO, "LyricsView", "PAUSE");
		running = false;
		try {
			if (thread != null) {
				thread.interrupt();
				thread.join();
				thread = null;
			}
		} catch (InterruptedException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	/**
	 * Starts a thread only when xmlResource is loaded and none exists; clearing both flags makes
	 * run() and onDraw redo the first-line setup.
	 */
	private void resume() {
		MusicLog.printLog(ELogLevel.INFO, "LyricsView", "RESUME");
		if (xmlResource != null) {
			if (null == thread) {
				sentenceReady = false;
				initDrawn = false;
				running = true;
				thread = new Thread(LyricsView.this);
				thread.start();
			}
		}
	}

	// 对两行 Bitmap 都布局
	private void layoutBoth() {

		// Needs both line bitmaps and moves nothing if either is missing.
		if (backgroundBitmap == null || shadowBitmap == null) {
			return;
		}

		// ALIGN_DEFAULT puts the upper line at offsetY and the lower line flush right.
		// ALIGN_CENTER centers each line and adds offsetY: with viewWidth 600, width 400 and
		// offsetY 20, x is 20 + 100 = 120.
		switch (align) {
		case ALIGN_DEFAULT:
			foregroundX = offsetY;
			nextX = viewWidth - shadowBitmap.getWidth();
			break;
		case ALIGN_CENTER:
			foregroundX = offsetY
					+ (int) Math.round(0.5 * (viewWidth - backgroundBitmap
							.getWidth()));
			nextX = offsetY
					+ (int) Math.round(0.5 * (viewWidth - shadowBitmap
							.getWidth()));
			break;
		}

		// A line wider than the view gets a negative centering term; this clamp keeps its left
		// edge at offsetY.
		foregroundX = Math.max(foregroundX, offsetY);
		nextX = Math.max(nextX, offsetY);

		// With viewHeight 200, both heights 40 and lineGap 10, the upper line is at 110 and the
		// lower at 160, flush with the bottom.
		foregroundY = viewHeight - backgroundBitmap.getHeight()
				- shadowBitmap.getHeight() - lineGap;
		nextY = foregroundY + backgroundBitmap.getHeight() + lineGap;
	}

	// 对当前歌词行布局
	private void layoutCurrent() {

		if (backgroundBitmap == null) {
			return;
		}

		switch (align) {
		case ALIGN_DEFAULT:
			foregroundX = offsetY;
			break;
		case ALIGN_CENTER:
			foregroundX = offsetY
					+ (int) Math.round(0.5 * (viewWidth - backgroundBitmap
							.getWidth()));
			break;
		}

		foregroundX = Math.max(foregroundX, offsetY);
		// Leaves room for a lower line of the same height, so a single line sits where it would in
		// a pair.
		foregroundY = viewHeight - 2 * backgroundBitmap.getHeight() - lineGap;
	}

	// 为下一行歌词布局
	private void layoutNext() {

		if (shadowBitmap == null) {
			return;
		}

		switch (align) {
		case ALIGN_DEFAULT:
			nextX = viewWidth - shadowBitmap.getWidth();
			break;
		case ALIGN_CENTER:
			nextX = offsetY
					+ (int) Math.round(0.5 * (viewWidth - shadowBitmap
							.getWidth()));
			break;
		}

		nextX = Math.max(nextX, offsetY);
		// With no upper line, the lower line still sits flush with the bottom.
		nextY = viewHeight - shadowBitmap.getHeight();
	}

	/**
	 * Makes the upper line the sung one. The clip origin moves to it, the previous highlight is
	 * recycled and replaced by highlightBitmap, and scrolling turns on if the line is wider than
	 * the view. Clearing isScrolling lets run() color again.
	 */
	private void advanceForeground() {
		isScrolling = false;
		clipX = foregroundX;
		clipY = foregroundY;

		recycleBitmap(currentBitmap);
		currentBitmap = highlightBitmap;
		if (currentBitmap != null && !currentBitmap.isRecycled()
				&& currentBitmap.getWidth() > viewWidth) {
			foregroundScrolling = true;
		}
		currentIndex++;
	}

	/**
	 * Lower-line counterpart of advanceForeground, which switches the highlight to cursorBitmap at
	 * nextX and nextY.
	 */
	private void advanceNext() {
		isScrolling = false;
		clipX = nextX;
		clipY = nextY;

		recycleBitmap(currentBitmap);
		currentBitmap = cursorBitmap;
		if (currentBitmap != null && !currentBitmap.isRecycled()
				&& currentBitmap.getWidth() > viewWidth) {
			nextScrolling = true;
		}
		currentIndex++;
	}

	// 回收第一行的两张Bitmap，并载入下一行歌词
	private void shiftPairA() {
		// Loads line displayIndex into the upper pair. Past the last line the pair stays null, yet
		// both counters still advance, and run() compares displayCount against lines.size().
		recycleBitmap(backgroundBitmap);
		backgroundBitmap = null;
		recycleBitmap(highlightBitmap);
		highlightBitmap = null;
		displayCount++;

		if (lines != null && displayIndex < lines.size()) {
			backgroundBitmap = createLineBitmap(normalPaint, displayIndex);
			highlightBitmap = createLineBitmap(highlightPaint, displayIndex);
		}
		displayIndex++;
	}

	// 回收第二行的两张Bitmap，并载入下一行歌词
	private void shiftPairB() {
		// Lower-pair counterpart of shiftPairA.
		recycleBitmap(shadowBitmap);
		shadowBitmap = null;
		recycleBitmap(cursorBitmap);
		cursorBitmap = null;
		displayCount++;

		if (lines != null && displayIndex < lines.size()) {
			shadowBitmap = createLineBitmap(normalPaint, displayIndex);
			cursorBitmap = createLineBitmap(highlightPaint, displayIndex);
		}
		displayIndex++;
	}

	/**
	 * The thread is joined before the bitmaps are recycled, and initPaints resets all progress
	 * state before resume starts a new thread. The view is then shown if isVerse is true and set
	 * to GONE otherwise, on the UI thread. The cast throws if context is not an Activity.
	 */
	public synchronized void reset(boolean isVerse) {

		MusicLog.printLog(ELogLevel.INFO, "LyricsView", "RESET");

		pause();
		recycleBitmaps();
		clearList(pendingTimes);
		pendingTimes = null;

		initPaints();
		resume();

		if (isVerse) {
			((Activity) context).runOnUiThread(new ShowViewRunnable(this));
		} else {
			((Activity) context).runOnUiThread(new HideViewRunnable(this));
		}
	}

	public synchronized void resetWithAlign(boolean isVerse, Align align) {
		this.align = align;
		this.reset(isVerse);
	}

	/**
	 * Resets all progress for a new run: currentIndex -1 means no line has started, and
	 * countdownNote 0 lets run() begin computing the countdown.
	 */
	@Override
	protected void initPaints() {
		super.initPaints();
		MusicLog.printLog(ELogLevel.INFO, "LyricsView", "init");
		lineGap = (int) getResources()
				.getDimension(R.dimen.lines_gap_height_mic);
		pendingTimes = new ArrayList();
		sentenceReady = false;
		initDrawn = false;

		displayIndex = 0;
		displayCount = 0;
		currentPlayTime = 0;
		currentIndex = -1;

		isScrolling = false;
		colorMode = 0;
		operationWidth = 0;
		nearSentenceEnd = false;
		foregroundScrolling = false;
		nextScrolling = false;

		countdownNote = 0;
	}

	/**
	 * Holds drawLock so that onDraw never sees a partly recycled set.
	 */
	@Override
	protected void recycleBitmaps() {
		synchronized (drawLock) {
			super.recycleBitmaps();
			recycleBitmap(currentBitmap);
			currentBitmap = null;
			recycleBitmap(cachedBitmap);
			cachedBitmap = null;
		}
	}

	@Override
	protected void releaseData() {
		super.releaseData();
		clearList(pendingTimes);
		pendingTimes = null;
	}

	/**
	 * Stops the thread, reports time 0 to the listener, recycles the bitmaps and sets the view
	 * INVISIBLE. Unlike reset it starts no new thread, and unlike stop it does not call
	 * releaseData.
	 */
	public synchronized void initMetrics() {
		MusicLog.printLog(ELogLevel.INFO, "LyricsView", "CLEAN");
		pause();
		currentPlayTime = 0;
		if (listener != null) {
			listener.onCurrentTime((int) currentPlayTime);
		}
		recycleBitmaps();
		clearList(pendingTimes);
		pendingTimes = null;
		setVisibility(View.INVISIBLE);
	}

	/**
	 * Like initMetrics, but also calls releaseData and sends no time to the listener.
	 */
	public synchronized void stop() {
		MusicLog.printLog(ELogLevel.INFO, "LyricsView", "STOP");
		pause();
		recycleBitmaps();
		releaseData();
		setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// Nothing of this class is drawn unless lyrics are loaded and the polling thread is alive.
		if (xmlResource == null || thread == null || !thread.isAlive()) {
			return;
		}

		synchronized (drawLock) {
			// On the first frame, an even displayIndex loads the current line into the upper pair
			// and the next into the lower; an odd one swaps the load order. Even lines therefore
			// sit in the upper slot and odd lines in the lower, matching run(). With no second
			// line, only the current line is laid out.
			if (sentenceReady && !initDrawn) {
				if ((displayIndex % 2) == 0) {
					shiftPairA();
					shiftPairB();
					if (shadowBitmap == null || shadowBitmap.isRecycled()) {
						layoutCurrent();
					} else {
						layoutBoth();
					}
					advanceForeground();
				} else {
					shiftPairB();
					shiftPairA();
					if (backgroundBitmap == null
							|| backgroundBitmap.isRecycled()) {
						layoutNext();
					} else {
						layoutBoth();
					}
					advanceNext();
				}
				initDrawn = true;
				MusicLog.printLog(ELogLevel.INFO, "LyricsView", "InitDraw");
				if (helper != null)
					helper.onInitDraw();
			}

			// Without a helper, countdownNote icons are drawn in a row just above the upper line,
			// each one icon width right of the last.
			if (helper == null && countdownNote > 0) {
				for (int i = 0; i < countdownNote; i++) {
					if (!iconBitmap.isRecycled())
						canvas.drawBitmap(iconBitmap, foregroundX
								+ iconBitmap.getWidth() * i, foregroundY
								- iconBitmap.getHeight(), null);
				}
			}

			if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
				// A wide line slides left by half of operationWidth until operationWidth reaches
				// twice the overflow or the full width, then its right edge is pinned to the
				// view's: width 900 and viewWidth 600 slide until 600, then x stays at -300.
				if (foregroundScrolling) {
					if (operationWidth < (backgroundBitmap.getWidth() - viewWidth) * 2
							&& operationWidth < backgroundBitmap.getWidth()) {
						canvas.drawBitmap(
								backgroundBitmap,
								foregroundX
										- Math.round(0.5 * operationWidth),
								foregroundY, null);
					} else {
						foregroundX = -(backgroundBitmap.getWidth() - viewWidth);
						canvas.drawBitmap(backgroundBitmap, foregroundX,
								foregroundY, null);
					}
				} else {
					canvas.drawBitmap(backgroundBitmap, foregroundX,
							foregroundY, null);
				}
			}

			if (shadowBitmap != null && !shadowBitmap.isRecycled()) {
				if (nextScrolling) {
					if (operationWidth < (shadowBitmap.getWidth() - viewWidth) * 2
							&& operationWidth < shadowBitmap.getWidth()) {
						canvas.drawBitmap(shadowBitmap, nextX
								- Math.round(0.5 * operationWidth), nextY, null);
					} else {
						nextX = -(shadowBitmap.getWidth() - viewWidth);
						canvas.drawBitmap(shadowBitmap, nextX, nextY, null);
					}
				} else {
					canvas.drawBitmap(shadowBitmap, nextX, nextY, null);
				}
			}

			if (currentBitmap != null && !currentBitmap.isRecycled()) {
				// The highlight bitmap is clipped to operationWidth from its left edge over the
				// plain line. While scrolling, it is shifted left by half of operationWidth like
				// the line under it and clipped to half that width.
				if (foregroundScrolling || nextScrolling) {
					if (operationWidth < (currentBitmap.getWidth() - viewWidth) * 2
							&& operationWidth < currentBitmap.getWidth()) {
						canvas.clipRect(clipX, clipY, clipX
								+ Math.round(0.5 * operationWidth), clipY
								+ currentBitmap.getHeight());
						canvas.drawBitmap(
								currentBitmap,
								clipX - Math.round(0.5 * operationWidth),
								clipY, null);
					} else {
						clipX = -(currentBitmap.getWidth() - viewWidth);
						canvas.clipRect(clipX, clipY, clipX + operationWidth,
								clipY + currentBitmap.getHeight());
						canvas.drawBitmap(currentBitmap, clipX, clipY, null);
					}
				} else {
					canvas.clipRect(clipX, clipY, clipX + operationWidth, clipY
							+ currentBitmap.getHeight());
					canvas.drawBitmap(currentBitmap, clipX, clipY, null);
				}
			}
		}
		
		long animationFrameTime = System.currentTimeMillis();
	}

	/**
	 * Each pass where the time has moved reports it, feeds updateColorMode, computes the start
	 * position once, updates the countdown and grows operationWidth. It also switches lines when
	 * the time enters timeBound, and fills a line once its last token is within 100 ms of ending.
	 */
	@Override
	public void run() {

		// sentenceTimeBound[0] : diff time between sentence begin time and end time
		// sentenceTimeBound[1] : sentence begin time
		long[] sentenceTimeBound;
		// timeBound[0] : sentence begin time
		// timeBound[1] : sentence end time
		timeBound = getLineBounds(1);
		float currentLeftPre = 0;

		MusicLog.printLog(ELogLevel.INFO, "LyricsView", "Thread Run");

		while (running) {

			long nextImageTime = System.currentTimeMillis();

			try {
				// An interrupt from pause() is swallowed here; only running turning false ends the
				// loop.
				Thread.sleep(0);
			} catch (InterruptedException e) {

			}
			long newCurrentPlayTime = currentPlayTime;

			// A pass is skipped when there is no player, the time is 0 or less, or it is
			// unchanged. While nearSentenceEnd is set, the player is not read and the old time is
			// reused.
			if (!nearSentenceEnd
					&& (player == null || (newCurrentPlayTime = player
							.getMillCurrentTime()) <= 0
							|| currentPlayTime == newCurrentPlayTime)) {
				continue;
			}
			currentPlayTime = newCurrentPlayTime;
			if (listener != null) {
				listener.onCurrentTime((int) currentPlayTime);
			}

			updateColorMode(currentPlayTime);

			if (tokens.size() > 0) {

				synchronized (drawLock) {
					// Places the line counters at the current time: currentIndex is the line
					// before the one containing it, clamped to -1.
					if (!initDrawn) {
						currentIndex = indexForTime(currentPlayTime) - 1;
						if (currentIndex < 0) {
							currentIndex = -1;
						}
						displayIndex = currentIndex + 1;
						displayCount = displayIndex;
						timeBound = getLineBounds(currentIndex + 2);
						// The start width is the word's index in its line times the current word's
						// width, plus the elapsed share of that word. A 40 px word from 1000 to
						// 1400 ms, at 1100 ms, gives ceil(100 * 40 / 400) = 10; as index 3 that is
						// 3 * 40 + 10 = 130.
						int index = findTokenIndex((int) currentPlayTime);
						if (index >= 0) {
							try {
								float currentLeft = (float) Math
										.ceil((currentPlayTime - tokens.get(index).beginTime)
												* normalPaint
														.measureText(tokens
																.get(index).word)
												/ (tokens.get(index).endTime - tokens
														.get(index).beginTime));
								operationWidth = (int) (getWordIndexInSentence(index)
										* (normalPaint
												.measureText(tokens.get(index).word)) + currentLeft);
							} catch (IndexOutOfBoundsException e) {
								MusicLog.printLog("iHouPkClient", e);
								continue;
							}
						}

						if (timeBound != null) {
							if (MusicLog.isLogEnable())
								MusicLog.printLog(
										ELogLevel.INFO,
										"LyricsView",
										"Calc begin sentence, mCurrentPlayIndex: "
												+ currentIndex
												+ ", "
												+ "timeBound[0]: "
												+ timeBound[0]
												+ ", "
												+ "timeBound[1]: "
												+ timeBound[1]
												+ ", "
												+ "index: "
												+ index
												+ ", "
												+ "mCurrentPlayTime: "
												+ currentPlayTime
												+ ", "
												+ "WordIndexInSentence: "
												+ getWordIndexInSentence(index)
												+ ", "
												+ "mOperationForegroundBitmapWidth: "
												+ operationWidth);
						}

						// onDraw finishes the setup and sets initDrawn; until it does, every pass
						// repeats this block.
						sentenceReady = true;
						postInvalidate(offsetY, viewTop, offsetY + viewWidth,
								viewTop + viewHeight);
						continue;
					}
				}

				// Without a helper, 4 notes shrink with time: a first token at 8000 ms and a time
				// of 3000 give 4 - (int) 1.5 = 3. Once the time reaches the first token, the value
				// becomes -1 and the countdown stops.
				if (helper == null) {
					if (countdownNote >= 0) {
						try {
							if (currentPlayTime >= tokens.get(0).beginTime) {
								countdownNote = -1;
							} else {
								countdownNote = 4 - (int) (4
										* currentPlayTime / tokens.get(0).beginTime);
							}
						} catch (IndexOutOfBoundsException e) {
							MusicLog.printLog("iHouPkClient", e);
							continue;
						}
						postInvalidate(offsetY, viewTop, offsetY + viewWidth,
								viewTop + viewHeight);
					}
				} else {
					if (countdownNote >= 0) {
						try {
							// With a helper, the note count is the time left less 100 ms, in
							// seconds rounded up: 2350 ms gives ceil(2.25) = 3. The helper hears
							// only changes, plus a final 0 if the start is passed while notes
							// remain, and then -1 ends the countdown.
							long rest = tokens.get(0).beginTime - currentPlayTime;
							if (rest < 0) {
								if (countdownNote > 0) {
									countdownNote = 0;
									if (helper != null) {
										if (MusicLog.isLogEnable())
											MusicLog.printLog(
													ELogLevel.INFO,
													"LyricsView",
													"Count down note: "
															+ countdownNote
															+ ", rest time: "
															+ rest
															+ ", mDisplayLyricsIndex: "
															+ displayIndex
															+ ", mCurrentPlayTime: "
															+ currentPlayTime);
										helper.onCountDown(countdownNote, 1000);
									}
								}

								countdownNote = -1;
							} else {
								int i = Math
										.max((int) Math
												.ceil((rest - 100.0F) / 1000.0F),
												0);
								if (countdownNote != i) {
									countdownNote = i;
									if (helper != null) {
										if (MusicLog.isLogEnable())
											MusicLog.printLog(
													ELogLevel.INFO,
													"LyricsView",
													"Count down note: "
															+ countdownNote
															+ ", rest time: "
															+ rest
															+ ", mDisplayLyricsIndex: "
															+ displayIndex
															+ ", mCurrentPlayTime: "
															+ currentPlayTime);
										helper.onCountDown(countdownNote, 1000);
									}
								}
							}
						} catch (IndexOutOfBoundsException e) {
							MusicLog.printLog("iHouPkClient", e);
							continue;
						}
					}
				}

				int index = findTokenIndex((int) currentPlayTime);

				// Without known bounds, coloring and line switching are skipped.
				if (timeBound == null || timeBound.length < 2) {
					continue;
				}

				try {

					if (index >= 0) {
						// Coloring is frozen while isScrolling is set, from the moment a line is
						// filled until the next line starts.
						if (!isScrolling) {
							// Mode 1 colors by share of the line's total time, taking the line two
							// behind displayIndex: start 10000 ms, duration 4000 ms, width 400 px
							// and a time of 11000 ms give 100 px. A zero duration leaves the width
							// as it is.
							if (colorMode == 1) {
								if (nearSentenceEnd) {
									currentPlayTime += 80;
								}

								if (displayIndex >= 2) {
									sentenceTimeBound = getSentenceTimeBound(displayIndex - 2);
									if (sentenceTimeBound[0] != 0) {
										operationWidth = (int) ((currentPlayTime - sentenceTimeBound[1])
												* currentBitmap.getWidth() / (sentenceTimeBound[0]));
									}
								}
							} else if (colorMode == 2) {
								// Mode 2 adds only the growth of the current word's colored part:
								// 10 px before and 25 px now adds 15. A smaller value means a new
								// word has begun, so the baseline drops to 0 first.
								float currentLeft = (float) Math
										.ceil((currentPlayTime - tokens.get(index).beginTime)
												* normalPaint
														.measureText(tokens
																.get(index).word)
												/ (tokens.get(index).endTime - tokens
														.get(index).beginTime));
								if (index > 0 && currentLeftPre > currentLeft) {
									currentLeftPre = 0;
								}
								if (!isScrolling) {
									operationWidth = (int) (operationWidth + (currentLeft - currentLeftPre));
									currentLeftPre = currentLeft;
								}
							}
						}
					}
				} catch (IndexOutOfBoundsException e) {
					MusicLog.printLog("iHouPkClient", e);
					continue;
				}

				if (currentPlayTime >= timeBound[0]
						&& currentPlayTime <= timeBound[1]
						&& displayCount <= lines.size()) {

					if (MusicLog.isLogEnable())
						MusicLog.printLog(ELogLevel.INFO, "LyricsView",
								"Draw next sentence，" + "mCurrentPlayTime: "
										+ currentPlayTime + ", "
										+ "timeBound[0]: " + timeBound[0]
										+ ", " + "timeBound[1]: "
										+ timeBound[1] + ", "
										+ "mDisplayLyricsIndex: "
										+ displayIndex);

					operationWidth = 0;

					synchronized (drawLock) {
						if (((displayIndex - 1) % 2) == 1) {
							shiftPairA();
							layoutBoth();
							advanceNext();
						} else {
							shiftPairB();
							layoutBoth();
							advanceForeground();
						}
					}

					timeBound = getLineBounds(displayIndex - 1);
				}

				// The current token is the last of its line when the next index is a line break.
				if (!isScrolling && getLineBreaks().contains(index + 1)) {

					foregroundScrolling = false;
					nextScrolling = false;
					postInvalidate(offsetY, viewTop, offsetY + viewWidth, viewTop
							+ viewHeight);

					try {

						// Within 100 ms of the last token's end, the line is filled, isScrolling
						// is set and the sentence listener gets currentIndex + 1 and the end time.
						// Earlier, mode 1 sets nearSentenceEnd instead.
						if (colorMode == 1) {
							if (currentPlayTime >= tokens.get(index).endTime - 100) {
								operationWidth = currentBitmap.getWidth();
								isScrolling = true;
								nearSentenceEnd = false;

								if (touchListener != null) {
									touchListener.onSentenceEnd(currentIndex + 1,
											(float) tokens.get(index).endTime);
								}
							} else {
								nearSentenceEnd = true;
							}
						} else if (colorMode == 2) {
							if (currentPlayTime >= tokens.get(index).endTime - 100) {
								operationWidth = currentBitmap.getWidth();
								isScrolling = true;

								if (touchListener != null) {
									touchListener.onSentenceEnd(this.currentIndex + 1,
											tokens.get(index).endTime);
								}
							}
						}
					} catch (IndexOutOfBoundsException e) {
						MusicLog.printLog("iHouPkClient", e);
						continue;
					}
				}

				postInvalidate(offsetY, viewTop, offsetY + viewWidth, viewTop
						+ viewHeight);
			}
		}
	}
}
