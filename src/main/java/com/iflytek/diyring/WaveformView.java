/*
 * Maps sound time to pixels at mScale seconds per pixel and draws, for each visible column from
 * the scroll offset, the gain of the frame at that time, scaled to the loudest frame. Selection
 * and playback position come in through setParameters and setPlayback. Drags become
 * listener.scrollTo calls in seconds, and flings go to FlingListener.
 */
package com.iflytek.diyring;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.pcm.SoundFileReader;

/**
 * Draws the gains of a decoded sound file. Positions are in pixels from the start of the sound;
 * scale is seconds per pixel. The part between the selection's start and end is drawn
 * highlighted, and the playback position as a line. Drags scroll, flings go to the listener.
 */
public class WaveformView extends View {
	WaveformListener listener;

	private SoundFileReader mSoundFile;
	private float mScale = 0.05f;
	private int mOffset;
	private int mSelectionStart;
	private int mSelectionEnd;
	/**
	 * -1 means no playback line; setPlayback does not redraw, so callers must invalidate.
	 */
	private int mPlayback = -1;
	private float mTouchStartX;
	private int mTouchStartOffset;
	private final Paint mSelectedPaint = new Paint();
	private final Paint mUnselectedPaint = new Paint();
	private final Paint mPlaybackPaint = new Paint();
	private final GestureDetector mGestureDetector;

	public WaveformView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSelectedPaint.setColor(Color.rgb(255, 140, 0));
		mUnselectedPaint.setColor(Color.GRAY);
		mPlaybackPaint.setColor(Color.WHITE);
		mGestureDetector = new GestureDetector(context, new FlingListener(this));
	}

	public void setListener(WaveformListener listener) {
		this.listener = listener;
	}

	public void setSoundFile(SoundFileReader soundFile) {
		mSoundFile = soundFile;
	}

	public void setScale(float secondsPerPixel) {
		mScale = secondsPerPixel;
		invalidate();
	}

	public void setPosition(int offset) {
		mOffset = offset;
		invalidate();
	}

	public int getOffset() {
		return mOffset;
	}

	public void setParameters(int start, int end, int offset) {
		mSelectionStart = start;
		mSelectionEnd = end;
		mOffset = offset;
		invalidate();
	}

	public void setPlayback(int pos) {
		mPlayback = pos;
	}

	public double getDuration() {
		// Null gives 0. The cast comes before the multiply, so it neither truncates nor overflows
		// int: 1000 frames of 1152 samples at 44100 Hz is about 26.1 s.
		return mSoundFile == null ? 0 : (double) mSoundFile.getNumFrames() * mSoundFile.getSamplesPerFrame()
				/ mSoundFile.getSampleRate();
	}

	public int maxPos() {
		return secondsToPixels(getDuration());
	}

	public double pixelsToSeconds(int pixels) {
		return pixels * (double) mScale;
	}

	public int secondsToPixels(double seconds) {
		// Rounds half up: 30 s at 0.05 s per pixel is 600 px, and 0.074 s is 1 px.
		return (int) (seconds / mScale + 0.5);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches the gesture detector consumes skip the drag handling below.
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchStartX = event.getX();
			mTouchStartOffset = mOffset;
			break;
		case MotionEvent.ACTION_MOVE:
			if (listener != null) {
				// Dragging left scrolls forward: offset 100 and a finger moved 40 px left gives
				// 140 px, passed on in seconds.
				listener.scrollTo((float) pixelsToSeconds(mTouchStartOffset + (int) (mTouchStartX - event.getX())));
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mSoundFile == null || mSoundFile.getNumFrames() == 0) {
			return;
		}
		int[] gains = mSoundFile.getFrameGains();
		// Starts at 1 so an all-silent file does not divide by zero.
		int maxGain = 1;
		for (int gain : gains) {
			maxGain = Math.max(maxGain, gain);
		}
		int height = getHeight();
		int center = height / 2;
		double framesPerSecond = (double) mSoundFile.getSampleRate() / mSoundFile.getSamplesPerFrame();
		// Stops drawing where the sound ends if that is inside the view.
		int width = Math.min(getWidth(), maxPos() - mOffset);
		for (int x = 0; x < width; x++) {
			int pos = mOffset + x;
			// At 44100 Hz and 1024 samples per frame there are about 43.07 frames per second, so
			// pixel 200 at 0.05 s per pixel, which is 10 s, reads frame 430.
			int frame = (int) (pixelsToSeconds(pos) * framesPerSecond);
			if (frame >= gains.length) {
				break;
			}
			// Height is relative to the loudest frame: gain 50 of 100 in a 200 px view gives h 50,
			// a line from 50 to 151.
			int h = gains[frame] * center / maxGain;
			// The selection includes its start pixel but not its end pixel.
			Paint paint = (pos >= mSelectionStart && pos < mSelectionEnd) ? mSelectedPaint : mUnselectedPaint;
			canvas.drawLine(x, center - h, x, center + 1 + h, paint);
			if (pos == mPlayback) {
				canvas.drawLine(x, 0, x, height, mPlaybackPaint);
			}
		}
	}
}
