/*
 * Draws a vertically centred window of time-synced lyrics with a left and right score beside each
 * line. update(time) turns drawing on and stores the time. onDraw then asks the Lyrics object for
 * the lines around that time, wraps each line into rows that fit between the score backgrounds via
 * getFormatLyrics, and paints them top to bottom. The middle entry is highlighted with a
 * full-width background bitmap and score badges, earlier entries show plain scores, and later ones
 * show text only. Paints, sizes and padding set through the setters are read on each draw, and
 * none of the setters triggers a redraw.
 */
package com.iflytek.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.challenge.engine.Lyrics;
import com.iflytek.challenge.engine.Lyrics.LyricsWithScore;
import com.iflytek.util.DensityUtil;
import com.iflytek.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌词视图
 */
public class LyricsView extends View {
    /**
     * Lyric text size in dp; initialize converts it to pixels and sets the line spacing to half of
     * it.
     */
    private static final int DEFAULT_TEXT_SIZE = 16;

    /**
     * Full-width background drawn behind the highlighted lyric block, stretched to that block's
     * rectangle.
     */
    private Bitmap mCurrentBgBitmap;
    private Bitmap mCurrentScoreLeft;
    private Bitmap mCurrentScoreRight;
    private int mLineSpacing;
    private Lyrics mLyrics;
    private int mTextSize;
    /**
     * Playback time handed to linesAround on each draw; only update sets it.
     */
    private int mTime = 0;
    /**
     * Drawing stays off until update is first called, and clear turns it off again.
     */
    private boolean mToShow = false;
    private PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, 3);
    private Paint mPaintLyricNormal = new Paint();
    private Paint mPaintLyricHighlight = new Paint();
    private Paint mPaintScoreNormal = new Paint();
    private Paint mPaintScoreHighlight = new Paint();
    private RectF mCurrentBgRectF = new RectF();
    private RectF mCurrentScoreLeftRectF = new RectF();
    private RectF mCurrentScoreRightRectF = new RectF();
    /**
     * Score background width at [0] and height at [1]; the width is also the margin kept free on
     * each side when wrapping lyric text.
     */
    private int[] mCurrentScoreBgSize = new int[2];
    /**
     * Inset of the score text from the view edges, for normal and highlighted rows respectively.
     */
    private int mScoreNormalPadding = 0;
    private int mScoreHighlightPadding = 0;

    public LyricsView(Context context) {
        super(context);
        initialize(context);
    }

    public LyricsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public LyricsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * 按可用宽度拆分每句歌词,并保留对应的比分
     */
    private List getFormatLyrics(List lyricsWithScores, Paint paint, float f) {
        // Each source entry becomes one MultiLyricsText holding its wrapped rows and scores; f is
        // the width kept free on each side, so the usable width is getWidth() - 2f.
        List formatLyrics = new ArrayList();
        int i = 0;
        while (i < lyricsWithScores.size()) {
            String lyric = ((LyricsWithScore) lyricsWithScores.get(i)).getText();
            MultiLyricsText multiText = new MultiLyricsText(this);
            multiText.text = new ArrayList();
            multiText.leftScore = ((LyricsWithScore) lyricsWithScores.get(i)).getLeftScore();
            multiText.rightScore = ((LyricsWithScore) lyricsWithScores.get(i)).getRightScore();
            String remaining = lyric;
            while (remaining != null) {
                int k;
                // shrink until the line fits between the score backgrounds
                for (k = remaining.length(); paint.measureText(remaining, 0, k) > ((float) getWidth()) - (2.0f * f); k--) {
                }
                // A k shorter than the text means it overflowed: the fitting prefix becomes a row
                // and the rest goes round the loop again. Example: width 400 and f 60 leave 280
                // px; if a line measures 350 and its first 16 chars fit, those form the first row
                // and the remainder is measured anew.
                if (k < remaining.length()) {
                    multiText.text.add(remaining.substring(0, k));
                    remaining = remaining.substring(k);
                } else {
                    multiText.text.add(remaining);
                    remaining = null;
                }
            }
            // Position in the linesAround list; onDraw compares it with the middle index to pick
            // the highlighted entry.
            multiText.indexOfLyrics = i;
            formatLyrics.add(multiText);
            if (i == (lyricsWithScores.size() / 2) - 1) {
                for (int j = 0; j < formatLyrics.size() - (lyricsWithScores.size() / 2); j++) {
                    formatLyrics.remove(j);
                }
            }
            i++;
        }
        return formatLyrics;
    }

    /**
     * The highlight and score paints copy the normal lyric paint, so they start with its size,
     * colour and anti-aliasing until the setters change them.
     */
    private void initialize(Context context) {
        this.mTextSize = DensityUtil.dip2px(context, (float) DEFAULT_TEXT_SIZE);
        this.mLineSpacing = this.mTextSize / 2;
        this.mPaintLyricNormal.setTextSize((float) this.mTextSize);
        this.mPaintLyricNormal.setColor(Color.BLACK);
        this.mPaintLyricNormal.setAntiAlias(true);
        this.mPaintLyricNormal.setTextAlign(Paint.Align.CENTER);
        this.mPaintLyricHighlight.set(this.mPaintLyricNormal);
        this.mPaintLyricHighlight.setShadowLayer(0.0f, 0.0f, 0.0f, -16777216);
        this.mPaintScoreNormal.set(this.mPaintLyricNormal);
        this.mPaintScoreNormal.setTextAlign(Paint.Align.LEFT);
        this.mPaintScoreHighlight.set(this.mPaintLyricNormal);
        // Bitmaps are loaded once here and reused by every draw.
        this.mCurrentBgBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(2130837951)).getBitmap();
        this.mCurrentScoreLeft = ((BitmapDrawable) getContext().getResources().getDrawable(2130837952)).getBitmap();
        this.mCurrentScoreRight = ((BitmapDrawable) getContext().getResources().getDrawable(2130837953)).getBitmap();
        // The score background size defaults to the left bitmap's scaled size for the display;
        // setScoreBackgroundSize replaces it.
        this.mCurrentScoreBgSize[0] = this.mCurrentScoreLeft.getScaledWidth(DensityUtil.getDisplayMetrics(context));
        this.mCurrentScoreBgSize[1] = this.mCurrentScoreLeft.getScaledHeight(DensityUtil.getDisplayMetrics(context));
    }

    private int measureHeight(int hmodeSpec) {
        MeasureSpec.getMode(hmodeSpec);
        // Uses the spec size whatever the mode, so wrap_content gets all the space offered.
        return MeasureSpec.getSize(hmodeSpec);
    }

    private int measureWidth(int wmodeSpec) {
        return MeasureSpec.getSize(wmodeSpec);
    }

    /**
     * Hides the view and drops the lyrics, which also makes isPlaying report false.
     */
    public void clear() {
        this.mToShow = false;
        this.mLyrics = null;
        invalidate();
    }

    /**
     * Returns the text of the first entry that linesAround gives for zero surrounding lines, or an
     * empty string when no lyrics are set or the lookup returns null.
     */
    public String getCurrentTimeLyric(int time) {
        if (this.mLyrics == null) {
            return "";
        }
        List lwss = this.mLyrics.linesAround(time, 0);
        if (lwss == null || lwss.get(0) == null) {
            return "";
        }
        return ((LyricsWithScore) lwss.get(0)).getText();
    }

    /**
     * Reports false even in a layout editor preview.
     */
    public boolean isInEditMode() {
        return false;
    }

    public boolean isPlaying() {
        return this.mLyrics != null;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until update has been called.
        if (this.mToShow) {
            if (this.mLyrics == null) {
                canvas.drawText("", (float) (getWidth() / 2), (float) (getHeight() / 2), this.mPaintLyricHighlight);
                return;
            }
            canvas.setDrawFilter(this.mPaintFlagsDrawFilter);
            float rowHeight = (-this.mPaintLyricNormal.ascent()) + this.mPaintLyricNormal.descent();
            float lineHeight = rowHeight + ((float) this.mLineSpacing);
            // Example: height 500, row height 30 and spacing 16 give lineHeight 46; 500/46
            // truncates to 10, which becomes 9 after the odd adjustment, so 4 is passed to
            // linesAround.
            int linesPerScreen = (int) (((float) getHeight()) / lineHeight);
            // keep an odd count so the current line sits in the middle
            if (linesPerScreen % 2 == 0) {
                linesPerScreen--;
            }
            // The loop below reads linesPerScreen entries from this result, so linesAround must
            // return at least that many.
            List lyrics = this.mLyrics.linesAround(this.mTime, linesPerScreen / 2);
            if (lyrics == null) {
                canvas.drawText("本内容暂无歌词!", (float) (getWidth() / 2), (float) (getHeight() / 2), this.mPaintLyricHighlight);
                return;
            }
            // After wrapping, an entry may span several rows, so its block can be taller than
            // lineHeight.
            lyrics = getFormatLyrics(lyrics, this.mPaintLyricHighlight, (float) this.mCurrentScoreBgSize[0]);
            // Starts so the nominal block of rows is vertically centred, plus half a spacing; with
            // the numbers above, (500 - 414) / 2 + 8 = 51.
            float y = (((float) getHeight()) - lineHeight * linesPerScreen) / 2.0f + ((float) this.mLineSpacing) / 2.0f;
            int i2 = 0;
            while (i2 < linesPerScreen) {
                Paint paint;
                float x = (float) (getWidth() / 2);
                int indexOfLyrics = ((MultiLyricsText) lyrics.get(i2)).indexOfLyrics;
                List lines = ((MultiLyricsText) lyrics.get(i2)).text;
                String leftScore = ((MultiLyricsText) lyrics.get(i2)).leftScore;
                String rightScore = ((MultiLyricsText) lyrics.get(i2)).rightScore;
                float textBlockHeight = ((float) lines.size()) * rowHeight;
                // Block height is the wrapped rows plus half a spacing; the background and the
                // score badges are centred on its midpoint.
                float blockHeight = ((float) this.mLineSpacing) / 2.0f + textBlockHeight;
                // The middle index marks the current line. It gets the highlight paint, background
                // and badges, earlier entries get plain scores, and later ones show text only.
                if (indexOfLyrics == linesPerScreen / 2) {
                    paint = this.mPaintLyricHighlight;
                    // Background and scores are skipped when the first row is empty.
                    if (!StringUtil.isNullOrEmpty((String) lines.get(0))) {
                        this.mCurrentBgRectF.set(0.0f, y, (float) getWidth(), y + blockHeight);
                        canvas.drawBitmap(this.mCurrentBgBitmap, null, this.mCurrentBgRectF, null);
                        this.mCurrentScoreLeftRectF.set(0.0f, blockHeight / 2.0f + y - this.mCurrentScoreBgSize[1] / 2.0f,
                                (float) this.mCurrentScoreBgSize[0], blockHeight / 2.0f + y + this.mCurrentScoreBgSize[1] / 2.0f);
                        canvas.drawBitmap(this.mCurrentScoreLeft, null, this.mCurrentScoreLeftRectF, null);
                        this.mCurrentScoreRightRectF.set((float) (getWidth() - this.mCurrentScoreBgSize[0]),
                                blockHeight / 2.0f + y - this.mCurrentScoreBgSize[1] / 2.0f, (float) getWidth(),
                                blockHeight / 2.0f + y + this.mCurrentScoreBgSize[1] / 2.0f);
                        canvas.drawBitmap(this.mCurrentScoreRight, null, this.mCurrentScoreRightRectF, null);
                        // Baseline that centres the score text on the block midpoint: half the
                        // text height below the centre, raised by the descent.
                        float scoreY = ((-this.mPaintScoreHighlight.ascent()) + this.mPaintScoreHighlight.descent()) / 2.0f
                                + (blockHeight / 2.0f + y) - this.mPaintScoreHighlight.descent();
                        // Alignment is switched per call so the left score starts at the left
                        // padding and the right score ends at the right padding.
                        this.mPaintScoreHighlight.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(leftScore, (float) this.mScoreHighlightPadding, scoreY, this.mPaintScoreHighlight);
                        this.mPaintScoreHighlight.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(rightScore, (float) (getWidth() - this.mScoreHighlightPadding), scoreY, this.mPaintScoreHighlight);
                    }
                } else if (indexOfLyrics < linesPerScreen / 2) {
                    paint = this.mPaintLyricNormal;
                    if (!StringUtil.isNullOrEmpty((String) lines.get(0))) {
                        float scoreRowHeight = (-this.mPaintScoreNormal.ascent()) + this.mPaintScoreNormal.descent();
                        // Same centring as the highlighted row, but with the normal score paint
                        // and padding.
                        this.mPaintScoreNormal.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(leftScore, (float) this.mScoreNormalPadding,
                                blockHeight / 2.0f + y + scoreRowHeight / 2.0f - this.mPaintScoreNormal.descent(), this.mPaintScoreNormal);
                        this.mPaintScoreNormal.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(rightScore, (float) (getWidth() - this.mScoreNormalPadding),
                                scoreRowHeight / 2.0f + (blockHeight / 2.0f + y) - this.mPaintScoreNormal.descent(), this.mPaintScoreNormal);
                    }
                } else {
                    paint = this.mPaintLyricNormal;
                }
                for (String str : (List<String>) lines) {
                    // y is advanced before drawing because drawText places text by its baseline;
                    // each row's baseline sits one rowHeight below the previous one.
                    y += rowHeight;
                    canvas.drawText(str, x, y, paint);
                }
                // Spacing between entries is added once per source line, however many rows it
                // wrapped into.
                y += (float) this.mLineSpacing;
                i2++;
            }
        }
    }

    protected void onMeasure(int wmodeSpec, int hmodeSpec) {
        setMeasuredDimension(measureWidth(wmodeSpec), measureHeight(hmodeSpec));
    }

    public void setLineSpacing(int spacing) {
        this.mLineSpacing = spacing;
    }

    public void setLyricColor(int colorNormal, int colorHighlight) {
        // The shadow colour follows the highlight colour, with zero radius.
        setLyricColor(colorNormal, colorHighlight, colorHighlight, 0);
    }

    public void setLyricColor(int colorNormal, int colorHighlight, int shadowColor, int shadowSize) {
        this.mPaintLyricNormal.setColor(colorNormal);
        this.mPaintLyricHighlight.setColor(colorHighlight);
        this.mPaintLyricHighlight.setShadowLayer((float) shadowSize, 0.0f, 0.0f, shadowColor);
    }

    public void setLyricTextSize(int size) {
        this.mTextSize = size;
        // Changing the text size resets line spacing to half of it and overrides any earlier
        // setLineSpacing. The score paints keep their own size.
        this.mLineSpacing = this.mTextSize / 2;
        this.mPaintLyricNormal.setTextSize((float) size);
        this.mPaintLyricHighlight.setTextSize((float) size);
    }

    /**
     * Accepts null, unlike updateLyric. Neither call redraws; the new lyrics appear on the next
     * update.
     */
    public void setLyrics(Lyrics lyrics) {
        if (lyrics != this.mLyrics) {
            this.mLyrics = lyrics;
        }
    }

    /**
     * Overrides the size taken from the left score bitmap, which changes both the badge rectangles
     * and the wrapping margin.
     */
    public void setScoreBackgroundSize(int width, int height) {
        this.mCurrentScoreBgSize[0] = width;
        this.mCurrentScoreBgSize[1] = height;
    }

    public void setScoreColor(int colorNormal, int colorHighlight) {
        setScoreColor(colorNormal, colorHighlight, colorHighlight, 0);
    }

    public void setScoreColor(int colorNormal, int colorHighlight, int shadowColor, int shadowSize) {
        this.mPaintScoreNormal.setColor(colorNormal);
        this.mPaintScoreHighlight.setColor(colorHighlight);
        this.mPaintScoreHighlight.setShadowLayer((float) shadowSize, 0.0f, 0.0f, shadowColor);
    }

    public void setScoreTextPadding(int normalPadding, int highlightPadding) {
        this.mScoreNormalPadding = normalPadding;
        this.mScoreHighlightPadding = highlightPadding;
    }

    public void setScoreTextSize(int size, int sizeHighlight) {
        this.mPaintScoreNormal.setTextSize((float) size);
        this.mPaintScoreHighlight.setTextSize((float) sizeHighlight);
    }

    /**
     * The only method that turns drawing on and requests a redraw.
     */
    public void update(int time) {
        this.mToShow = true;
        this.mTime = time;
        invalidate();
    }

    /**
     * Ignores null, so it cannot remove lyrics; clear does that.
     */
    public void updateLyric(Lyrics lyrics) {
        if (this.mLyrics != lyrics && lyrics != null) {
            this.mLyrics = lyrics;
        }
    }

    /**
     * One source lyric line after wrapping: its rows, its scores and its index in the linesAround
     * result.
     */
    static class MultiLyricsText {
        public int indexOfLyrics;
        public String leftScore;
        public String rightScore;
        public List text;
        final LyricsView lyricsView;

        MultiLyricsText(LyricsView lyricsview) {
            this.lyricsView = lyricsview;
        }
    }
}
