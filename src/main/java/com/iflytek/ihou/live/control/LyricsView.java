/*
 * Shows timed lyrics as two stacked lines and progressively reveals a highlighted copy of the
 * current line over its normal rendering. A background thread (run) polls the player's millisecond
 * time and works out the reveal width, the pre-roll countdown and when to load the next line.
 * onDraw, on the UI thread, lays out and paints the bitmaps. Lines alternate between a top slot
 * (firstBitmap/secondBitmap) and a bottom slot (thirdBitmap/fourthBitmap), each holding a normal
 * and a highlighted rendering, and both threads touch them under lock. start() must come first: it
 * tears down, resets state, loads lyrics and launches the thread.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.ihoupkclient.R;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.util.MusicLog;

import java.util.ArrayList;
import java.util.List;

public class LyricsView extends ChallengeBaseView implements Runnable {

	public LyricsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private static final String TAG2 = LyricsView.class.getSimpleName();

	private int firstLineX;
	private int firstLineY;
	private int secondLineX;
	private int secondLineY;
	private int lineSpacing;
	/**
	 * First non-zero play times passed to detectColorMode; nulled once three are collected.
	 */
	private List colorSamples;
	/**
	 * 0 until detectColorMode decides; 1 fills the highlight in proportion to the whole line's
	 * duration, 2 adds it word by word.
	 */
	private int colorMode;
	private boolean catchUpMode;
	private boolean firstScrolling;
	private boolean secondScrolling;
	private boolean lyricsReady = false;

	private Bitmap background;
	private Bitmap currentLine;
	private Thread drawThread;
	private boolean running = false;
	private boolean initialDrawDone = false;
	/**
	 * Countdown value before the first token; -1 once finished, which stops further updates.
	 */
	private int countdownNotes = 0;
	private int switchCount;
	private int clipX;
	private int clipY;
	/**
	 * Highlight progress in pixels of currentLine; onDraw reveals the highlighted bitmap up to
	 * this column.
	 */
	private int scrollOffset;

	private long playTime;
	/**
	 * Next lyric line to render into a slot; once both slots are filled it is two past the
	 * highlighted line.
	 */
	private int displayIndex;
	private PkAlignMode alignment = PkAlignMode.ALIGN_DEFAULT;
	/**
	 * Time window from getLineBounds; when the play time falls inside it, run loads the next line.
	 */
	private int[] timeBounds;

	/**
	 * Guards the bitmaps, layout fields and indexes shared by run and onDraw.
	 */
	private Object lock = new Object();

	/**
	 * Returns every progress and index field to its start value, so a restarted thread recomputes
	 * position from the current play time.
	 */
	@Override
	protected void initPaints() {
		super.initPaints();

		MusicLog.printLog(MusicLog.ELogLevel.INFO, TAG2, "init");
		Resources res = this.getResources();
		lyricsReady = false;
		lineSpacing = (int) res.getDimension(R.dimen.chlg_live_margin_middle);
		colorSamples = new ArrayList();
		initialDrawDone = false;
		displayIndex = 0;
		switchCount = 0;
		playTime = 0;
		selectedIndex = -1;
		paused = false;
		colorMode = 0;
		scrollOffset = 0;
		catchUpMode = false;
		firstScrolling = false;
		secondScrolling = false;
		countdownNotes = 0;
	}

	/**
	 * Collects the first three non-zero times; if all three truncate to the same int, mode 1 is
	 * chosen, otherwise mode 2. Once colorMode is non-zero the list is not touched again, so
	 * nulling it here is never dereferenced.
	 */
	private void detectColorMode(long currentTime) {
		if (colorMode == 0 && currentTime != 0) {
			colorSamples.add(currentTime);
			if (colorSamples.size() > 2) {
				if (((Long) colorSamples.get(0)).intValue() == ((Long) colorSamples.get(1)).intValue()
						&& ((Long) colorSamples.get(1)).intValue() == ((Long) colorSamples
						.get(2)).intValue()) {
					colorMode = 1;
					MusicLog.printLog(MusicLog.ELogLevel.INFO,
							TAG2, "Average Color");
				} else {
					colorMode = 2;
					MusicLog.printLog(MusicLog.ELogLevel.INFO, TAG2,
							"Standard Color");
				}
				colorSamples.clear();

				colorSamples = null;


			}
		}
	}

	private long[] getSentenceBounds(int line) {
		long[] result = new long[2];
		int wordBegin = 0;
		if (line == 0) {
			wordBegin = 0;
		} else {

			wordBegin = (Integer) getLineEnds().get(line - 1);

		}

		if (wordBegin < tokens.size()) {

			result[1] = tokens.get(wordBegin).beginTime;

			int wordEnd = (Integer) getLineEnds().get(line) - 1;
			result[0] = tokens.get(wordEnd).endTime
					- tokens.get(wordBegin).beginTime;
		}

		return result;
	}

	/**
	 * Maps a global token index to its position within its line by finding the first end it does
	 * not exceed. With ends [3, 7]: index 2 gives 2, index 5 gives 5 - 3 - 1 = 1, and index 9 or
	 * an empty list gives -1.
	 */
	private int getWordIndexInSentence(int index) {
		List ends = getLineEnds();
		int result = -1;
		if (ends == null || ends.size() == 0) {
			return result;
		}
		if (index <= (Integer) ends.get(0)) {
			return index;
		} else {
			for (int i = 1; i < ends.size(); i++) {
				if (index > (Integer) ends.get(i - 1)
						&& index <= (Integer) ends.get(i)) {
					return index - (Integer) ends.get(i - 1) - 1;
				}
			}
		}

		return result;
	}

	/**
	 * Interrupting wakes the thread from its sleep so the loop sees running false and exits; join
	 * waits for that, so bitmaps freed afterwards are no longer being read by run.
	 */
	private void pause() {
		MusicLog.printLog(MusicLog.ELogLevel.INFO, TAG2, "PAUSE");
		running = false;
		try {
			if (drawThread != null) {
				drawThread.interrupt();
				drawThread.join();
				drawThread = null;
			}
		} catch (InterruptedException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

	/**
	 * Does nothing without parsed lyrics or with a thread already present, so only one thread
	 * runs. Clearing the two flags makes run re-derive the position and onDraw reload both slots.
	 */
	private void resume() {
		MusicLog.printLog(MusicLog.ELogLevel.INFO, TAG2, "RESUME");
		if (parser == null || drawThread != null) {
			return;
		}

		lyricsReady = false;
		initialDrawDone = false;
		running = true;
		drawThread = new Thread(LyricsView.this);
		drawThread.start();
	}

	/**
	 * Default alignment puts the top line at left and the bottom line flush with width; centre
	 * alignment centres each within width; both are clamped to left for overwide lines. Vertically
	 * the pair is bottom-anchored: height 200, both bitmaps 40 high, spacing 10 gives y 110 and
	 * 160.
	 */
	private void layoutBothLines() {
		if (firstBitmap == null || thirdBitmap == null) {
			return;
		}

		switch (alignment) {
		case ALIGN_DEFAULT: {
			firstLineX = left;
			secondLineX = width - thirdBitmap.getWidth();
			break;
		}
		case ALIGN_CENTER: {
			firstLineX = (int) (left + Math.round(0.5 * (width - firstBitmap
					.getWidth())));
			secondLineX = (int) (left + Math.round(0.5 * (width - thirdBitmap
					.getWidth())));
			break;
		}
		default:
			break;
		}

		firstLineX = Math.max(firstLineX, left);
		secondLineX = Math.max(secondLineX, left);
		firstLineY = height - firstBitmap.getHeight() - thirdBitmap.getHeight()
				- lineSpacing;
		secondLineY = firstLineY + firstBitmap.getHeight() + lineSpacing;
	}

	/**
	 * Used when there is no bottom line; the y reserves room for a second line of equal height,
	 * matching layoutBothLines in that case.
	 */
	private void layoutFirstLine() {
		if (firstBitmap == null) {
			return;
		}

		switch (alignment) {
		case ALIGN_DEFAULT: {
			firstLineX = left;
			break;
		}
		case ALIGN_CENTER: {
			firstLineX = (int) (left + Math.round(0.5 * (width - firstBitmap
					.getWidth())));
			break;
		}
		default:
			break;
		}

		firstLineX = Math.max(firstLineX, left);
		firstLineY = height - firstBitmap.getHeight() * 2 - lineSpacing;
	}

	private void layoutSecondLine() {
		if (thirdBitmap == null) {
			return;
		}
		switch (alignment) {
		case ALIGN_DEFAULT: {
			secondLineX = width - thirdBitmap.getWidth();
			break;
		}
		case ALIGN_CENTER: {
			secondLineX = (int) (left + Math.round(0.5 * (width - thirdBitmap
					.getWidth())));
			break;
		}
		default:
			break;
		}
		secondLineX = Math.max(secondLineX, left);
		secondLineY = height - thirdBitmap.getHeight();
	}

	/**
	 * Moves the highlight to the top slot: its highlighted rendering becomes currentLine, the clip
	 * starts at the top line, and clearing paused lets run resume filling. Scrolling starts when
	 * the line is wider than the view.
	 */
	private void advanceFirstLine() {
		paused = false;
		clipX = firstLineX;
		clipY = firstLineY;
		recycleBitmap(currentLine);
		currentLine = secondBitmap;
		if (currentLine != null && !currentLine.isRecycled()) {
			if (currentLine.getWidth() > width) {
				firstScrolling = true;
			}
		}

		selectedIndex++;
	}

	private void advanceSecondLine() {
		paused = false;
		clipX = secondLineX;
		clipY = secondLineY;
		recycleBitmap(currentLine);
		currentLine = fourthBitmap;
		if (currentLine != null && !currentLine.isRecycled()) {
			if (currentLine.getWidth() > width) {
				secondScrolling = true;
			}
		}
		selectedIndex++;
	}

	/**
	 * Replaces the top slot with line displayIndex in both paints. Past the last line the counters
	 * still advance and the slot stays null, so onDraw skips it.
	 */
	private void loadNextFirstLine() {
		recycleBitmap(firstBitmap);
		firstBitmap = null;
		recycleBitmap(secondBitmap);
		secondBitmap = null;
		switchCount++;
		if (lines == null || displayIndex >= lines.size()) {
			displayIndex++;
			return;
		}
		firstBitmap = renderLine(normalPaint, displayIndex);
		secondBitmap = renderLine(highlightPaint, displayIndex);
		displayIndex++;
	}

	private void loadNextSecondLine() {
		recycleBitmap(thirdBitmap);
		thirdBitmap = null;
		recycleBitmap(fourthBitmap);
		fourthBitmap = null;
		switchCount++;
		if (lines == null || displayIndex >= lines.size()) {
			displayIndex++;
			return;
		}
		thirdBitmap = renderLine(normalPaint, displayIndex);
		fourthBitmap = renderLine(highlightPaint, displayIndex);
		displayIndex++;
	}

	/**
	 * stop() runs first so the old thread and bitmaps are gone before state is reset; alignment is
	 * stored before resume since onDraw's layout reads it.
	 */
	public synchronized void start(String lyrics, PkAlignMode alignment,
			boolean display) {

		MusicLog.printLog(MusicLog.ELogLevel.INFO, TAG2, "START");
		stop();
		initPaints();
		loadLyrics(lyrics);
		this.alignment = alignment;
		resume();
		if (display)
			setVisibility(View.VISIBLE);
		else
			setVisibility(View.GONE);
	}

	/**
	 * Restarts display of the already loaded lyrics from the current play time; visibility changes
	 * go through runOnUiThread, and context must be an Activity.
	 */
	public synchronized void reset(boolean display) {
		MusicLog.printLog(MusicLog.ELogLevel.INFO, TAG2, "RESET");
		pause();
		recycleBitmaps();
		clearList(colorSamples);
		colorSamples = null;
		initPaints();
		resume();
		if (display) {
			((Activity) context).runOnUiThread(new LyricsShowRunnable(
					LyricsView.this));
		} else {
			((Activity) context).runOnUiThread(new LyricsHideRunnable(
					LyricsView.this));
		}
	}

	/**
	 * Runs under lock so onDraw never draws currentLine or background while they are being
	 * released.
	 */
	@Override
	protected void recycleBitmaps() {
		synchronized (lock) {
			super.recycleBitmaps();
			recycleBitmap(currentLine);
			currentLine = null;
			recycleBitmap(background);
			background = null;
		}
	}

	@Override
	protected void release() {
		super.release();
		clearList(colorSamples);
		colorSamples = null;
	}

	/**
	 * Stops the thread, reports play time 0 to seekListener, frees bitmaps and hides the view,
	 * without calling release.
	 */
	public synchronized void recordLayout() {
		MusicLog.printLog(MusicLog.ELogLevel.INFO, TAG2, "CLEAN");
		pause();
		playTime = 0;
		if (seekListener != null)
			seekListener.onCurrentTime((int) playTime);
		recycleBitmaps();
		clearList(colorSamples);
		colorSamples = null;
		setVisibility(View.GONE);
	}

	public synchronized void stop() {
		MusicLog.printLog(MusicLog.ELogLevel.INFO, TAG2, "STOP");
		pause();
		recycleBitmaps();
		release();
		setVisibility(View.GONE);
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isReady() {
		return lyricsReady;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing is drawn unless the thread is alive, since only run sets the position the first
		// frame depends on.
		if (parser == null || drawThread == null || !drawThread.isAlive())
			return;

		synchronized (lock) {
			if (lyricsReady && !initialDrawDone) {
				if (displayIndex % 2 == 0) {
					loadNextFirstLine();
					loadNextSecondLine();

					if (thirdBitmap != null && !thirdBitmap.isRecycled()) {
						layoutBothLines();
					} else {
						layoutFirstLine();
					}
					advanceFirstLine();
				} else {
					loadNextSecondLine();
					loadNextFirstLine();

					if (firstBitmap != null && !firstBitmap.isRecycled()) {
						layoutBothLines();
					} else {
						layoutSecondLine();
					}
					advanceSecondLine();
				}
				initialDrawDone = true;
				MusicLog.printLog(MusicLog.ELogLevel.INFO, TAG2,
						"InitDraw");
				if (listener != null) {
					listener.onLastSentenceOver();
				}
			}

			// Without a listener the countdown is drawn as countdownNotes copies of
			// backgroundBitmap in a row above the top line.
			if (listener == null && countdownNotes > 0) {
				for (int i = 0; i < countdownNotes; i++) {
					if (!backgroundBitmap.isRecycled()) {
						canvas.drawBitmap(backgroundBitmap, firstLineX
								+ backgroundBitmap.getWidth() * i, firstLineY
								- backgroundBitmap.getHeight(), null);
					}
				}
			}

			if (firstBitmap != null && !firstBitmap.isRecycled()) {
				// An overwide line slides left at half the speed of scrollOffset until the shift
				// reaches the overflow, then is pinned with its right edge at width. Bitmap 600 in
				// a view 400: scrollOffset 300 shifts by 150; from 400 on x stays -200,
				// overwriting firstLineX.
				if (firstScrolling) {
					if (scrollOffset < (firstBitmap.getWidth() - width) * 2
							&& scrollOffset < firstBitmap.getWidth()) {
						canvas.drawBitmap(firstBitmap, firstLineX
								- Math.round(scrollOffset * 0.5), firstLineY,
								null);
					} else {
						firstLineX = -(firstBitmap.getWidth() - width);
						canvas.drawBitmap(firstBitmap, firstLineX, firstLineY,
								null);
					}
				} else {
					canvas.drawBitmap(firstBitmap, firstLineX, firstLineY, null);
				}
			}

			if (thirdBitmap != null && !thirdBitmap.isRecycled()) {
				if (secondScrolling) {
					if (scrollOffset < (thirdBitmap.getWidth() - width) * 2
							&& scrollOffset < thirdBitmap.getWidth()) {
						canvas.drawBitmap(thirdBitmap, secondLineX
								- Math.round(scrollOffset * 0.5), secondLineY,
								null);
					} else {
						secondLineX = -(thirdBitmap.getWidth() - width);
						canvas.drawBitmap(thirdBitmap, secondLineX,
								secondLineY, null);
					}
				} else {
					canvas.drawBitmap(thirdBitmap, secondLineX, secondLineY,
							null);
				}
			}

			if (currentLine != null && !currentLine.isRecycled()) {
				// Clip width and shift are both half of scrollOffset, so the reveal still ends at
				// column scrollOffset of the highlighted bitmap and stays aligned with the sliding
				// normal line.
				if (firstScrolling || secondScrolling) {
					if (scrollOffset < (currentLine.getWidth() - width) * 2
							&& scrollOffset < currentLine.getWidth()) {
						canvas.clipRect(clipX, clipY,
								clipX + Math.round(scrollOffset * 0.5), clipY
										+ currentLine.getHeight());
						canvas.drawBitmap(currentLine,
								clipX - Math.round(scrollOffset * 0.5), clipY,
								null);
					} else {
						clipX = -(currentLine.getWidth() - width);
						canvas.clipRect(clipX, clipY, clipX + scrollOffset,
								clipY + currentLine.getHeight());
						canvas.drawBitmap(currentLine, clipX, clipY, null);
					}
				} else {
					canvas.clipRect(clipX, clipY, clipX + scrollOffset, clipY
							+ currentLine.getHeight());
					canvas.drawBitmap(currentLine, clipX, clipY, null);
				}
			}
		}
	}

	/**
	 * Every margin ms it reads the player time, updates progress, countdown and line switches, and
	 * posts an invalidate; it exits once pause clears running.
	 */
	@Override
	public void run() {

		int wordIndex = -1;
		timeBounds = getLineBounds(1);
		float floorWidth = 0;
		float tempWidth = 0;

		MusicLog.printLog(MusicLog.ELogLevel.INFO, TAG2, "Thread Run");
		while (running) {
			try {
				Thread.sleep(margin);
			} catch (InterruptedException e) {
			}
			long tempPlayTime = 0;
			if (!catchUpMode) {
				if (player != null) {
					tempPlayTime = player.getMillCurrentTime();
				}
				// Skips ticks where the time has not moved or is not positive.
				if (playTime == tempPlayTime || tempPlayTime <= 0) {
					continue;
				}
			}
			playTime = tempPlayTime;
			if (seekListener != null)
				seekListener.onCurrentTime((int) playTime);
			detectColorMode(playTime);

			if (tokens.size() <= 0) {
				continue;
			}

			synchronized (lock) {
				// The line holding playTime is found and the width estimated as the elapsed share
				// of the current word plus one word width per earlier word: a 40 px word, half
				// sung, at position 2 gives 20 + 80 = 100. Later steps wait until onDraw has
				// loaded the bitmaps.
				if (!initialDrawDone) {
					selectedIndex = findLineIndex(playTime) - 1;
					if (selectedIndex < 0)
						selectedIndex = -1;

					displayIndex = selectedIndex + 1;
					switchCount = displayIndex;
					timeBounds = getLineBounds(selectedIndex + 2);
					wordIndex = findTokenIndex((int) playTime);
					if (wordIndex >= 0) {
						try {
							floorWidth = (float) Math
									.ceil(normalPaint.measureText(tokens
											.get(wordIndex).word)
											* (playTime - tokens
													.get(wordIndex).beginTime)
											/ (tokens.get(wordIndex).endTime - tokens
													.get(wordIndex).beginTime));
							float indexInSentence = getWordIndexInSentence(wordIndex);
							scrollOffset = (int) (floorWidth + normalPaint
									.measureText(tokens.get(wordIndex).word)
									* indexInSentence);
						} catch (IndexOutOfBoundsException e) {
							MusicLog.printLog("iHouPkClient", e);
							continue;
						}
					}
					if (timeBounds != null) {
						MusicLog.printLog(MusicLog.ELogLevel.INFO,
								TAG2, 
								"Calc begin sentence, mCurrentPlayIndex: "
										+ selectedIndex
										+ ", timeBound[0]: "
										+ timeBounds[0]
										+ ", timeBound[1]: "
										+ timeBounds[1]
										+ ", index: "
										+ wordIndex
										+ ", mCurrentPlayTime: "
										+ playTime
										+ ", WordIndexInSentence: "
										+ getWordIndexInSentence(wordIndex)
										+ ", mOperationForegroundBitmapWidth: "
										+ scrollOffset);
					}

					lyricsReady = true;

					postInvalidate(left, top, left + width, top + height);

					continue;
				}
			}
			// countdownNotes falls from 4 in proportion to time before the first token: first
			// token at 8000 ms and playTime 3000 gives 4 - 12000 / 8000 = 3.
			if (listener == null) {
				if (countdownNotes >= 0) {
					try {
						if (playTime >= tokens.get(0).beginTime) {
							countdownNotes = -1;
						} else {
							countdownNotes = 4 - (int) ((long) 4 * playTime / tokens
									.get(0).beginTime);
						}
					} catch (IndexOutOfBoundsException e) {
						MusicLog.printLog("iHouPkClient", e);
						continue;
					}
					MusicLog.printLog(MusicLog.ELogLevel.INFO,
							TAG2, "Count down note: "
									+ countdownNotes + ", mDisplayLyricsIndex: "
									+ displayIndex + ", mCurrentPlayTime: "
									+ playTime);
					postInvalidate(left, top, left + width, top + height);
				}
			} else {
				// Here the count is seconds left, less 100 ms, rounded up: 2500 ms gives ceil(2.4)
				// = 3. The listener hears only changes, a final 0 once the first token starts,
				// then -1 disables the countdown.
				if (countdownNotes >= 0) {
					long restTime = 0l;
					try {
						restTime = tokens.get(0).beginTime - playTime;
					} catch (IndexOutOfBoundsException e) {
						MusicLog.printLog("iHouPkClient", e);
						continue;
					}
					if (restTime < 0) {
						if (countdownNotes > 0) {
							countdownNotes = 0;
							if (listener != null) {
								MusicLog.printLog(MusicLog.ELogLevel.INFO,
										TAG2, "Count down note: " + countdownNotes
												+ ", rest time: " + restTime
												+ ", mDisplayLyricsIndex: "
												+ displayIndex + ", mCurrentPlayTime: "
												+ playTime);
								listener.onPositionChanged(countdownNotes, 1000);
							}
						}
						countdownNotes = -1;
					} else {
						int note = (int) (Math
								.ceil((restTime - 100.0F) / 1000f));
						note = Math.max(note, 0);
						if (countdownNotes != note) {
							countdownNotes = note;
							if (listener != null) {
								MusicLog.printLog(MusicLog.ELogLevel.INFO,
										TAG2, "Count down note: " + countdownNotes
												+ ", rest time: " + restTime
												+ ", mDisplayLyricsIndex: "
												+ displayIndex + ", mCurrentPlayTime: "
												+ playTime);
								listener.onPositionChanged(countdownNotes, 1000);
							}
						}
					}
				}
			}

			wordIndex = findTokenIndex((int) playTime);
			if (timeBounds == null || timeBounds.length < 2) {
				continue;
			}
			try {
				if (wordIndex >= 0 && !paused) {
					// Line started at 10000 ms lasting 4000 ms, 400 px wide, at 11000 ms gives
					// 100; displayIndex - 2 is that line because both slots were loaded past it.
					if (colorMode == 1) {

						if (catchUpMode) {
							playTime += 80;
						}
						if (displayIndex >= 2) {
							long[] bounds = getSentenceBounds(displayIndex - 2);
							scrollOffset = (int) ((playTime - bounds[1])
									* currentLine.getWidth() / bounds[0]);
						}
					} else if (colorMode == 2) {
						// Adds the growth of the current word's filled width since the last tick;
						// a new word's smaller width resets tempWidth so its whole share is added.
						floorWidth = (float) Math.ceil(normalPaint.measureText(
								tokens.get(wordIndex).word)
								* (playTime - tokens.get(wordIndex).beginTime)
								/ (tokens.get(wordIndex).endTime - tokens
										.get(wordIndex).beginTime));

						if (wordIndex > 0 && tempWidth > floorWidth) {
							tempWidth = 0;
						}

						if (!paused) {
							scrollOffset += floorWidth - tempWidth;
							tempWidth = floorWidth;
						}
					}
				}
			} catch (IndexOutOfBoundsException e) {
				MusicLog.printLog("iHouPkClient", e);
				continue;
			}

			// Inside the switch window progress restarts at 0 and the finished line's slot gets
			// line displayIndex; odd displayIndex - 1 refills the top and highlights the bottom.
			if (playTime >= timeBounds[0] && playTime <= timeBounds[1]) {
				if (switchCount <= lines.size()) {
					MusicLog.printLog(MusicLog.ELogLevel.INFO, TAG2,
							"Draw next sentence，mCurrentPlayTime: "
									+ playTime + ", timeBound[0]: " + timeBounds[0]
									+ ", timeBound[1]: " + timeBounds[1]
									+ ", mDisplayLyricsIndex: " + displayIndex);
					scrollOffset = 0;
					synchronized (lock) {
						if ((displayIndex - 1) % 2 == 1) {
							loadNextFirstLine();
							layoutBothLines();
							advanceSecondLine();
						} else {
							loadNextSecondLine();
							layoutBothLines();
							advanceFirstLine();
						}
					}
					timeBounds = getLineBounds(displayIndex - 1);
				}
			}

			// wordIndex + 1 at a line end marks its last word. From 100 ms before that word ends
			// the highlight is filled, progress freezes until the next advance, and onSentenceOver
			// gets the next index; earlier arrival in mode 1 sets catchUpMode instead.
			if (!paused && getLineEnds().contains(wordIndex + 1)) {
				firstScrolling = false;
				secondScrolling = false;
				postInvalidate(left, top, left + width, top + height);
				try {
					if (colorMode == 1) {
						if (playTime >= tokens.get(wordIndex).endTime - 100L) {
							scrollOffset = currentLine.getWidth();
							paused = true;
							catchUpMode = false;
							if (listener != null) {
								listener.onSentenceOver(selectedIndex + 1, (int) tokens
										.get(wordIndex).endTime);
							}
						} else {
							catchUpMode = true;
						}
					} else if (colorMode == 2) {
						if (playTime >= tokens.get(wordIndex).endTime - 100L) {
							scrollOffset = currentLine.getWidth();
							paused = true;
							if (listener != null) {
								listener.onSentenceOver(selectedIndex + 1, (int) tokens
										.get(wordIndex).endTime);
							}
						}
					}
				} catch (IndexOutOfBoundsException e) {
					MusicLog.printLog("iHouPkClient", e);
					continue;
				}
			}

			postInvalidate(left, top, left + width, top + height);
		}
	}

}
