/*
 * Scrolls a row of note tiles right to left in step with playback and lays a marker over a tile as
 * each sung-pitch result arrives. The first onDraw runs initialize, which takes tokens and
 * cumulative sentence end indices from xmlResource, builds a TimedSegment per sentence and lays
 * out the first sentence from mid-screen. initResources starts run on a worker thread that each
 * tick reports the player position and finished sentences, appends the next sentence once the
 * current one is fully on screen, and shifts all tiles left by elapsed time. onEvaUpdate hangs an
 * overlay on the matching tile's nextSprite, and updateLayout recycles the tiles and stops the
 * worker.
 */
package com.iflytek.challenge.control;

import com.iflytek.ihoupkclient.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import cn.weldabex.ui.kickhall.activity.ChallengeActivity.ChallengeType;

import com.iflytek.voicefx.BitmapHelper;
import com.iflytek.challenge.engine.AiSingInputToken;
import com.iflytek.player.ICommonPlayInterface;
import com.iflytek.util.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EvaluationControl1 extends ChallengeBaseViewNew implements Runnable {
	private Thread thread;
	private volatile boolean running;

	private int pitchIndex;
	public int evaluatedSentenceCount;
	private int segmentIndex;

	private List<NoteSprite> sprites;
	/**
	 * Tile width per token; buildSegment appends one entry per token in token order, so
	 * onEvaUpdate and locateSprite index it by token.
	 */
	private List<Float> spriteWidths;
	private List<AiSingInputToken> tokens;
	/**
	 * Cumulative exclusive end index per sentence: sentence k covers tokens sentenceEnds[k-1] to
	 * sentenceEnds[k]-1.
	 */
	private List<Integer> sentenceEnds;
	private List<TimedSegment> segments;
	
	private NoteSprite endSprite;
	private NoteSprite startSprite;

	private Bitmap highlightNote;

	private int[] screenSize;

	private boolean initialized2;
	private final int tickInterval = 20;
	private int lastSpriteIndex = 0;
	private float lastHitIndex = -1;

	private float pixelsPerMs;
	private boolean finishNotified;

	private final int scaleBase = 1000;

	private NoteSprite hoverSprite;
	// 滑出屏幕的音符数量，超过2个时清理
	private int passedCount;
	private List<Integer> recentIndices;
	private Bitmap normalNote;
	private volatile ICommonPlayInterface player2;
	private ChallengeType mode2 = ChallengeType.SCORE_MODE;

	public EvaluationControl1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Pitches in [lowerBound, upperBound] map linearly from spacing - margin down to margin, so
	 * spacing 200, margin 20, bounds 40–80 and pitch 60 give dis 100 and y 100.
	 */
	private float pitchToY(int token, int pitch) {

		float y = 0;
		if (pitch >= lowerBound && pitch <= upperBound) {
			float dis = (spacing - margin * 2) * (pitch - lowerBound) / (upperBound - lowerBound) + margin;
			y = spacing - dis;
		} else if (pitch < lowerBound) {

			// Below range, y is spacing - noteHeight at pitch 0, rising to spacing - margin -
			// noteHeight as pitch nears lowerBound.
			float dis = margin * (pitch) / lowerBound;

			y = spacing - dis - normalNote.getHeight();
		} else if (pitch > upperBound) {

			// Above range, y falls from margin + noteHeight at upperBound to noteHeight at pitch
			// 100.
			float dis = spacing - margin + ((pitch - upperBound) * margin) / (100 - upperBound);

			y = spacing - dis + normalNote.getHeight();
		}
		return y;
	}

	private int tokenToY(int token) {
		int y = 0;
		if (!tokens.get(token).isWord) {
			return y;
		}

		int dis = (spacing - margin * 2) * (tokens.get(token).pitch - lowerBound) / (upperBound - lowerBound) + margin;
		y = spacing - dis;
		return y;
	}

	/**
	 * Returns the first token from index idx * 2 on whose [beginTime, endTime] holds both begin
	 * and end in ms, or -1; 1200–1400 matches 1000–1500 but not 1300–1500.
	 */
	private int findTokenAt(int idx, float beginTime, float endTime)
	{
		for (int i = idx * 2; i < tokens.size(); i++) {
			if (beginTime >= tokens.get(i).beginTime && 
				beginTime <= tokens.get(i).endTime && 
				endTime >= tokens.get(i).beginTime &&
				endTime <= tokens.get(i).endTime) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Holds the list's own lock, which the synchronized list's add, get and remove also take.
	 * Off-screen tiles are counted again on every call, so one tile left off for three ticks
	 * brings passedCount to 3 and run purges.
	 */
	private void scrollSprites(float dx) {

		synchronized (sprites) {
			for (NoteSprite sprite : sprites) {
				if (sprite == null) {
					continue;
				}
				sprite.x -= dx;
				if (sprite.nextSprite != null && sprite.nextSprite.bitmap != null) {
					sprite.nextSprite.x -= dx;
				}

				if (sprite.x <= -sprite.width) {
					passedCount++;
				}
			}
		}
	}


	private void drawSprites(Canvas canvas) {
		// 普通模式不需要绘制
		if( mode2 == ChallengeType.NORMAL_MODE)
			return ;
		for (int i = 0; i < sprites.size(); i++) {
			NoteSprite sprite = sprites.get(i);
			if (sprite == null || sprite.x < -sprite.width || sprite.x > contentRight + 20) {
				continue;
			}

			if (sprite.bitmap != null && !sprite.bitmap.isRecycled()) {
				canvas.drawBitmap(sprite.bitmap, sprite.x, sprite.y, null);
			}

			if (sprite.nextSprite != null && sprite.nextSprite.bitmap != null
					&& !sprite.nextSprite.bitmap.isRecycled()) {
				canvas.drawBitmap(sprite.nextSprite.bitmap, sprite.nextSprite.x, sprite.nextSprite.y, null);
			}
		}

	}

	/**
	 * Width is token duration times pixelsPerMs, so 500 ms at 0.54 px/ms is 270 px; token 0 is
	 * measured from time 0. Each path appends exactly one width, keeping spriteWidths aligned with
	 * tokens.
	 */
	private SegmentHolder buildSegment(int index) {
		SegmentHolder holder = new SegmentHolder(this);
		TimedSegment segment = segments.get(segmentIndex);

		float width = 0;
		if (index != 0) {
			width = (tokens.get(index).endTime - tokens.get(index).beginTime) * pixelsPerMs;
		} else {
			width = tokens.get(0).endTime * pixelsPerMs;

		}

		if (!tokens.get(index).isWord) {

			{
				holder.bitmap = null;
				holder.width = width;
				spriteWidths.add(width);
			}
		} else {

			// Non-positive or sub-pixel widths give an empty zero-width tile, since createBitmap
			// rejects sizes below 1; 0.8 px passes this check but truncates to 0 below.
			if (width <= 0) {
				holder.bitmap = null;
				holder.width = 0;
				spriteWidths.add(0f);
				return holder;
			}
			float rh = scoreBitmapA.getHeight();
			if ((int) width <= 0 || (int) rh <= 0) {
				holder.bitmap = null;
				holder.width = 0;
				spriteWidths.add(0f);
				return holder;
			}
			Bitmap rolling = Bitmap.createBitmap((int) width, (int) rh, Bitmap.Config.ARGB_4444);
			Canvas rollingCanvas = new Canvas(rolling);
			Rect rs = new Rect(0, 0, scoreBitmapA.getWidth(), scoreBitmapA.getHeight());
			Rect rSide = new Rect(0, 0, rolling.getWidth(), rolling.getHeight());
			
			rollingCanvas.drawBitmap(scoreBitmapA, rs, rSide, null);

			float height = scoreBitmapB.getHeight();
			if ((int) width <= 0 || (int) height <= 0) {
				holder.bitmap = null;
				holder.width = 0;
				spriteWidths.add(0f);
				return holder;
			}

			// The tile is scoreBitmapB at the left with the stretched scoreBitmapA strip placed
			// after it and centered on it vertically; the strip is recycled once drawn.
			Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(scoreBitmapB, 0, 0, null);
			canvas.drawBitmap(rolling, scoreBitmapB.getWidth(), scoreBitmapB.getHeight() / 2 - scoreBitmapA.getHeight()
					/ 2, null);

			holder.bitmap = bitmap;
			holder.width = width;
			spriteWidths.add(width);
			rolling.recycle();
		}
		return holder;
	}

	/**
	 * Without xmlResource it clears initialized2 so the next onDraw retries; buildSegments needs
	 * tokens and sentenceEnds, and addNextSprites also needs screenSize and pixelsPerMs.
	 */
	private void initialize() {
		if (xmlResource == null) {
			initialized2 = false;
			return;
		} else {

			normalNote = BitmapHelper.decodeRawBitmap(getResources(), R.drawable.dudou_sing_hit_tile);
			
			highlightNote = BitmapHelper.decodeRawBitmap(getResources(), R.drawable.dudou_sing_hit_tile_1);

			spriteWidths = new ArrayList<Float>();
			segments = new ArrayList<TimedSegment>();

			sprites = Collections.synchronizedList(new ArrayList<NoteSprite>());
			recentIndices = new ArrayList<Integer>();

			tokens = xmlResource.buildIntervalTokens();
			sentenceEnds = xmlResource.getDoubledCounts();

			buildSegments();

			screenSize = AppUtil.instance(appContext).getScreenSize();
			// Half of screenSize[0], by integer division, per 1000 ms: 1080 gives 540 / 1000 =
			// 0.54 px/ms, moving the row half a screen per second.
			pixelsPerMs = screenSize[0] / 2 / (float) scaleBase;
			addNextSprites();

			if (resultCallback != null) {
				resultCallback.onDrawInvoke();
			}
		}
	}

	/**
	 * Returns {list position, x} for token idx's tile, both 0 if none is found or the list shrinks
	 * mid-scan; a bitmap tile not in recentIndices whose right end is past mid-screen is first
	 * scrolled so that end sits on the midpoint.
	 */
	private float[] locateSprite(int idx) {
		float[] result = new float[2];
		for (int i = 0; i < sprites.size(); i++) {
			NoteSprite sprite = null;
			try {
				sprite = sprites.get(i);
			} catch (Exception e) {
				return result;
			}
			if (sprite == null || sprite.tokenIndex != idx) {
				continue;
			}
			
			result[0] = i;
			if (!recentIndices.contains(idx)) {
				if (sprite.bitmap != null) {
					float pos = sprite.x;
					// 音符尾部越过屏幕中线时，整体左移到中线处
					if (pos + spriteWidths.get(idx) > screenSize[0] / 2) {
						// Midpoint 540, x 500, width 100: offset is -40, the row shifts 60 px and
						// the tile spans 440–540.
						float offset = sprite.x - screenSize[0] / 2;
						scrollSprites(offset + spriteWidths.get(idx));

					}

				}

			}
			
			result[1] = sprite.x;
			break;
		}
		
		postInvalidate();
		
		return result;
	}

	/**
	 * Sentence 0 lasts until its last token ends, later ones from the end of their first token to
	 * the end of their last: with sentenceEnds [4, 9], sentence 1 lasts tokens[8].endTime -
	 * tokens[4].endTime.
	 */
	private void buildSegments() {
		for (int i = 0; i < sentenceEnds.size(); i++) {

			long ms = (i == 0) ? tokens.get(sentenceEnds.get(i) - 1).endTime : tokens.get(sentenceEnds
					.get(i) - 1).endTime -
					tokens.get(sentenceEnds.get(i - 1)).endTime;
			TimedSegment segment = new TimedSegment(rightEdge, ms);

			segments.add(segment);
		}
	}

	private void addNextSprites() {

		if (segmentIndex >= sentenceEnds.size()) {
			return;
		}
		int startIdx = 0;
		int endIdx = 0;
		float startPos = 0;

		// The first sentence starts at mid-screen, later ones at the right edge, which run
		// requests only after the previous last tile has fully entered.
		if (segmentIndex == 0) {
			startPos = screenSize[0] / 2;
			startIdx = 0;
			endIdx = sentenceEnds.get(segmentIndex) - 1;
		} else {
			startPos = screenSize[0];
			startIdx = sentenceEnds.get(segmentIndex - 1);
			endIdx = sentenceEnds.get(segmentIndex) - 1;
		}

		if (recentIndices.size() > 9) {
			recentIndices.remove(0);
			recentIndices.remove(1);
			recentIndices.remove(2);
		}

		recentIndices.add(startIdx);
		recentIndices.add(startIdx + 1);
		recentIndices.add(startIdx + 2);

		float x = startPos;

		int w = 0;
		for (int i = 0; i <= (endIdx - startIdx); i++) {
			NoteSprite sprite = new NoteSprite();
			SegmentHolder holder = buildSegment((i + startIdx));
			
			w += holder.width;
			sprite.tokenIndex = i + startIdx;
			
			if (holder.bitmap == null) {
				sprite.bitmap = null;
				sprite.width = holder.width;
			} else {
				sprite.bitmap = holder.bitmap;
				sprite.width = holder.width;
			}

			// The first tile sits at startPos; each later one starts where the previous tile ends.
			if (i + startIdx == startIdx) {
				sprite.x = x;
				lastSpriteIndex = startIdx;
			} else if (sprites.size() > 0) {
				x += sprites.get(sprites.size() - 1).width;
				sprite.x = x;

			}
			sprite.y = tokenToY((i + startIdx));
			if (i + startIdx == endIdx) {
				endSprite = sprite;
			} else if (i + startIdx == startIdx && i + startIdx != 0) {
				startSprite = sprite;
			}
			sprites.add(sprite);
		}
		segments.get(segmentIndex).pixelWidth = w;
		segmentIndex++;
	}

	/**
	 * Resets passedCount, recycles the bitmaps of each tile fully past the left edge and of its
	 * overlay, and removes it, rescanning from 0 after each removal since indices shift.
	 */
	private void removeRecycledSprites() {

		passedCount = 0;
		for (int i = 0; i < sprites.size(); i++) {
			NoteSprite sprite = null;
			try {
				sprite = sprites.get(i);
			} catch (Exception e) {
				return;
			}
			if (sprite.x <= -sprite.width) {
				if (sprite.nextSprite != null && sprite.nextSprite.bitmap != null) {
					sprite.nextSprite.bitmap.recycle();
					sprite.nextSprite.bitmap = null;
				}
				if (sprite.bitmap != null) {
					sprite.bitmap.recycle();
					sprite.bitmap = null;
				}
				sprites.remove(i);
				i = -1;
			}
		}
	}

	private void clearSprites() {

		if (sprites != null) {
			for (int i = 0; i < sprites.size(); i++) {
				NoteSprite sprite = null;
				try {
					sprite = sprites.get(i);
				} catch (Exception e) {
					return;
				}
				if (sprite != null) {

					if (sprite.nextSprite != null && sprite.nextSprite.bitmap != null) {
						sprite.nextSprite.bitmap.recycle();
						sprite.nextSprite.bitmap = null;
					}
					if (sprite.bitmap != null) {
						sprite.bitmap.recycle();
						sprite.bitmap = null;
					}

					sprites.remove(i);
					i = -1;

					if (sprites == null) {
						return;
					}

				}
			}
		}
	}

	/**
	 * run skips ticks until setPlayer supplies a player, and reads tokens, sentenceEnds and
	 * screenSize that initialize fills.
	 */
	public void initResources() {
		running = true;
		thread = new Thread(this);
		thread.start();
	}
	
	public void setMode(ChallengeType type){
		mode2 = type;
	}

	@Override
	public void setPlayer(ICommonPlayInterface service) {
		player2 = service;
	}

	public void updateLayout() {
		clearSprites();
		running = false;
		if (thread != null) {
			thread.interrupt();
			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			thread = null;
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// Set before initialize so that it can clear the flag when xmlResource is missing, which
		// also skips drawing this frame.
		if (!initialized2) {
			initialized2 = true;
			initialize();
		}
		if (initialized2) {
			try {
				// 绘制
				drawSprites(canvas);
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Times arrive in seconds; finds the token covering that span, builds an overlay of that
	 * token's tile width placed at the sung pitch, and attaches it to the token's tile.
	 */
	@Override
	public void onEvaUpdate(int tokenIndex, float pitch, float beginTime, float endTime) {
		int begin = (int) (beginTime * 1000);
		int end = (int) (endTime * 1000);
		if (running) {

			int token = findTokenAt(tokenIndex, begin, end);
			if (token < 0 || token >= spriteWidths.size()) {
				return;
			}

			float offset = Math.abs(pitch - tokens.get(token).pitch);

			hoverSprite = new NoteSprite();
			// Within 5 of the token's pitch uses starBitmap with highlightNote, else eraserBitmap
			// with normalNote; a token at 60 sung at 63.5 is highlighted.
			if (offset >= 0 && offset <= 5) {
				hoverSprite.bitmap = combineBitmaps(starBitmap, highlightNote, spriteWidths.get(token));
			} else {
				hoverSprite.bitmap = combineBitmaps(eraserBitmap, normalNote, spriteWidths.get(token));
			}
			hoverSprite.tokenIndex = token;
			// locateSprite may scroll the row, so x is read after that shift.
			float[] data = locateSprite(token);
			hoverSprite.x = data[1];
			hoverSprite.y = pitchToY(token, (int) pitch);

			if (sprites.size() == 0) {
				return;
			}
			int index = (int) data[0];
			if( index >= 0 && index < sprites.size() )
			sprites.get((int) data[0]).nextSprite = hoverSprite;
		}
	}
	@Override
	public void run() {
		while (running) {

			if (player2 == null) {
				continue;
			}
			long tick = System.currentTimeMillis();
			// 检测当前歌曲播放位置。
			int time = player2.getMillCurrentTime();

			if (progressCallback != null) {
				// 返回当前时间
				progressCallback.onCurrentTime(time);
			}
			if (passedCount > 2) {
				removeRecycledSprites();
			}

			if (!running) {
				return;
			}

			if (sentenceEnds.size() == 0 || tokens.size() == 0) {
				continue;
			}
			
			// resultCode becomes 1 once playback reaches the start of the first
			// sentence's last token.
			if (resultCode < 0 && time >= tokens.get(sentenceEnds.get(0) - 1).beginTime) {
				resultCode = 1;
			}

			// At the last sentence only the finish check remains: the first tick at or past the
			// final token's end reports the sentence count and end time, once.
			if( pitchIndex >= (sentenceEnds.size()-1))
			{
				//当有播放超过结束的播放时间，则调用完成回调
				if(finishNotified == false  && time >= tokens.get(tokens.size()-1).endTime)
				{
					finishNotified =true;
					if(selectionCallback != null){
						selectionCallback.onSentencePitch(sentenceEnds.size(), tokens.get(sentenceEnds.get(pitchIndex)-1).endTime);

					}
				}

			} else {
				// Sentence pitchIndex is reported while playback lies between the next sentence's
				// first token start and the following token's end; with sentenceEnds [4, 9, 15]
				// and pitchIndex 0 that is tokens[4].beginTime to tokens[5].endTime, passing 1 and
				// tokens[3].endTime.
				int startTime = (int) (tokens.get(sentenceEnds.get(pitchIndex)).beginTime);

				if (time <= (int) tokens.get(sentenceEnds.get(pitchIndex) + 1).endTime && time >= startTime) {

					if (selectionCallback != null) {

						selectionCallback.onSentencePitch(pitchIndex + 1,tokens.get(sentenceEnds.get(pitchIndex) -1).endTime);
					}
					pitchIndex++;
					evaluatedSentenceCount = pitchIndex;

				}
			}
			// 当前句的音符完全进入屏幕后追加下一句
			if (endSprite != null && endSprite.x <= screenSize[0] - endSprite.width) {
				// Cleared first so each sentence appends only once; after the last sentence
				// addNextSprites returns at once and endSprite stays null.
				endSprite = null;
				addNextSprites();
			}

			try {
				Thread.sleep(tickInterval);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			long myTick = System.currentTimeMillis();
			// Elapsed time includes the work before the sleep, so scrolling tracks real time; 23
			// ms at 0.54 px/ms moves 23 * 0.54 * 0.996 ≈ 12.37 px.
			float dx = (myTick - tick);
			// 以略低于标称的速度滚动
			float speed = pixelsPerMs > 0 ? pixelsPerMs * 0.996f : pixelsPerMs;
			scrollSprites(dx * speed);
			postInvalidate();

		}

	}

}
