/*
 * Base view for timed lyrics: loadLyrics parses a file into timed tokens, line strings and
 * cumulative per-line token counts, and the lookup methods map a playback time to a token, a line
 * or a line's time span. Subclasses must call loadLyrics before the lookups, since those methods
 * read tokens and lineEnds. renderLine draws one line into a bitmap using the paints built by
 * initPaints. recycleBitmaps frees the bitmaps and release empties the shared lists, and the first
 * onDraw records the view's size once.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.ihoupkclient.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.voicefx.BitmapHelper;
import com.iflytek.challenge.engine.AiSingInputToken;
import com.iflytek.challenge.engine.ParseXmlResource;
import com.iflytek.challenge.entity.PagedResult;
import com.iflytek.player.ICommonPlayInterface;
import com.iflytek.util.MusicLog;

import java.util.List;

public abstract class ChallengeBaseView extends View {

	private static final String TAG = ChallengeBaseView.class.getSimpleName();
	protected int margin = 20;
	public PagedResult entity;
	public ParseXmlResource parser;
	protected Bitmap backgroundBitmap;
	protected int width, height, left, top;

	protected ScoreListener overlay;

	/**
	 * Tokens are read in list order, and findTokenIndex relies on them being sorted by beginTime.
	 */
	public List<AiSingInputToken> tokens;
	public List<String> lines;
	// cumulative token count at the end of each line
	public List<Integer> lineEnds;

	private int lineHeight = 16;
	private int highlightColor;

	protected ICommonPlayInterface player;
	protected LyricsListener listener;
	protected TimeListener seekListener;
	protected boolean paused;
	/**
	 * This is set on the first onDraw, so later size changes are not recorded.
	 */
	private boolean measured;

	protected int selectedIndex = -1;

	protected Context context;

	protected Bitmap firstBitmap, secondBitmap, thirdBitmap, fourthBitmap;

	protected Paint normalPaint;
	protected Paint highlightPaint;

	public ChallengeBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initPaints copies highlightColor into highlightPaint, so setHighlightColor only takes
		// effect if it is called before initPaints.
		highlightColor = getResources().getColor(R.color.challenge_highlight);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		recordLayout();
	}


	private void recordLayout() {
		if (!measured) {
			left = 0;
			top = getTop();

			width = getWidth();
			height = getHeight();

			measured = true;
		}
	}

	// returns the line holding the token active at the given time, or -1
	protected int findLineIndex(long currentTime)
	{
		int index = findTokenIndex((int) currentTime);
		if ((0<index))
		{
			for(int i = 0; i <lineEnds.size();i++)
			{
				int start = 0;
				if (i > 0)
				{
					start = lineEnds.get(i - 1);
				}

				// Token index i belongs to the line whose range [start, end) contains it; with
				// lineEnds [3, 5], index 2 is line 0 and index 3 is line 1.
				if ((start <= index) && (index < lineEnds.get(i)))
				{
					return i;
				}
			}
		}else
		{
			return index;
		}
		return -1;
	}

	/**
	 * Returns null when the line has no measurable text, and otherwise a bitmap 5px wider and 10px
	 * taller than the text bounds.
	 */
	protected Bitmap renderLine(Paint paint, int index)
	{
		String line = lines.get(index);
		// Bars are turned into spaces before measuring, so the bitmap's width matches the drawn
		// text.
		line = line.replace('|', ' ');

		int[] measureRet = measureText(paint, line);
		boolean ret = (measureRet[0] > 0) && (measureRet[1] > 0);
		Bitmap result = null;
		if (ret)
		{
			result = Bitmap.createBitmap(measureRet[0] + 5, measureRet[1] + 10, Bitmap.Config.ARGB_4444);
			if (result != null)
			{
				Canvas canvas = new Canvas(result);
				Paint.FontMetrics fm = paint.getFontMetrics();
				// The baseline is the text height minus the gap between ascent and top, plus 2;
				// for height 20, ascent -18 and top -20, that gives 20 - 2 + 2 = 20.
				canvas.drawText(line, 0, measureRet[1]-(fm.ascent - fm.top) + 2, paint);
			}
		}
		return result;
	}


	public List getLines() {
		return lines;
	}

	public void setLineHeight(int height) {
		if (height > 0) {
			this.lineHeight = height;
		}
	}

	protected int[] getLineBounds(int lineIndex) {
		int line = lineIndex;
		if (lineIndex >= lineEnds.size())
		{
			line = lineEnds.size() - 1;
		}

		if (line < 0)
		{
			return null;
		}

		int[] result = {-1, -1};

		int end = lineEnds.get(line);
		result[1] = (int) tokens.get(end - 1).endTime;
		int start = 0;

		if (line > 0) {
			start = lineEnds.get(line - 1);
		}
		// If start is past the token list, result[0] stays -1.
		if (start < tokens.size()) {
			result[0] = (int) tokens.get(start).beginTime;
		}
		return result;
	}

	/**
	 * The loop stops at the first line whose last token ends after playerTime, and the last line
	 * is never tested, so later times map to it. With lineEnds [3, 5] and token 2 ending at 4000,
	 * 3500 gives 0 and 4500 gives 1.
	 */
	public int findLineIndexAtTime(long playerTime) {

		if (parser==null) {
			return -1;
		}
		int index = 0;
		int idx = 0;
		while (idx < lineEnds.size() - 1) {
			int tokenIndex = lineEnds.get(idx) - 1;
			long end  = tokens.get(tokenIndex).endTime;
			if (playerTime < end) {
				break;
			} else {
				index = idx + 1;
				idx++;
			}
		}

		return index;
	}

	/**
	 * A linear scan that returns the last token whose beginTime is at or before the time, or -1 if
	 * the time is before the first token.
	 */
	protected int findTokenIndex(int longTime) {
		if (tokens == null || tokens.isEmpty()) {
			return -1;
		}
		int result = -1;
		int size = tokens.size();
		for (int i = 0; i < size; i++) {
			AiSingInputToken token = tokens.get(i);
			if (longTime >= token.beginTime) {
				result = i;
			} else {
				break;
			}

		}
		return result;
	}


	public List getLineEnds() {
		return lineEnds;
	}

	/**
	 * Clears the list in place, so anyone holding the same list from getLines or getLineEnds sees
	 * it empty.
	 */
	protected void clearList(List list) {
		if (list != null) {
			list.clear();
		}

	}

	/**
	 * Returns {-1, -1} for null or empty text, which renderLine treats as nothing to draw.
	 */
	protected int[] measureText(Paint paint, String line)
	{
		int[] bounds = {-1, -1};
		if (line == null || line.equals("")) {
			return bounds;
		}

		Rect rect = new Rect();
		paint.getTextBounds(line, 0, line.length(), rect);
		bounds[0] = rect.width();
		bounds[1] = rect.height();

		return bounds;

	}

	public void setHighlightColor(int color) {
		highlightColor = color;
	}


	public void setPlayer(ICommonPlayInterface player) {
		this.player = player;
	}


	public void setSeekListener(TimeListener l) {
		this.seekListener = l;
	}


	protected void loadLyrics(String path) {
		parser = new ParseXmlResource(path);
		entity = parser.buildEntity();
		tokens = entity.getItems();
		lines = parser.getSentences();
		lineEnds = parser.getWordCounts();
	}

	public void setLyricsListener(LyricsListener listener) {
		this.listener = listener;
	}


	protected void initPaints() {

		normalPaint = new Paint();
		normalPaint.setAntiAlias(true);
		normalPaint.setColor(Color.WHITE);
		normalPaint.setShadowLayer(0.5f, 2, 2, Color.BLACK);
		normalPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));

		highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setColor(highlightColor);
		highlightPaint.setShadowLayer(0.5f, 2, 2, Color.BLACK);
		highlightPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));

		// The screen width, which falls back to 540 when the context is not an Activity, is only
		// logged; text size comes from the dimension resource.
		int width = 540;

		Context context = this.context;
		if ((context instanceof Activity)) {
			width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		}
		MusicLog.printLog(MusicLog.ELogLevel.INFO, TAG, new StringBuilder().append("get screen width: ").append(width).toString());

		normalPaint.setTextSize(getResources().getDimension(R.dimen.challeng_text_size_default));
		highlightPaint.setTextSize(getResources().getDimension(R.dimen.challeng_text_size_default));

		// The background bitmap loaded here is freed by recycleBitmaps.
		this.backgroundBitmap = BitmapHelper.decodeRawBitmap(getResources(), R.drawable.challenge_bottom_buttons_bg);
	}

	protected void recycleBitmap(Bitmap bm) {
		if (bm != null) {
			bm.recycle();
		}
	}

	/**
	 * Each field is set to null after recycling, so a second call skips it.
	 */
	protected void recycleBitmaps() {
		recycleBitmap(firstBitmap);
		firstBitmap = null;

		recycleBitmap(secondBitmap);
		secondBitmap = null;

		recycleBitmap(thirdBitmap);
		thirdBitmap = null;

		recycleBitmap(fourthBitmap);
		fourthBitmap = null;

		recycleBitmap(backgroundBitmap);
		backgroundBitmap = null;
	}

	/**
	 * Bitmaps are left alone here; recycleBitmaps frees them separately.
	 */
	protected void release() {
		clearList(this.tokens);
		clearList(this.lines);
		clearList(this.lineEnds);
		this.parser = null;
		this.player = null;
	}


	public double getDuration() {
		double result = 0.0D;
		if (tokens != null) {
			int size = tokens.size();
			AiSingInputToken token = tokens.get(size - 1);
			// endTime / 1000L is integer division done before widening to double, so 12345 becomes
			// 12.0.
			result = token.endTime / 1000L;
		}
		return result;
	}
}
