/*
 * Forwards touches, focus gains and key releases to a MarkerListener, passing itself so one
 * listener can tell the markers apart; with no listener set, touches get plain ImageView handling.
 */
package com.iflytek.diyring;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A start or end marker of the selection; dragging it reports screen x positions to the
 * listener.
 */
public class MarkerView extends ImageView {
	private MarkerListener mListener;

	public MarkerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must be focusable for requestFocus on touch to work and for onFocusChanged to report the
		// marker.
		setFocusable(true);
	}

	public void setListener(MarkerListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mListener == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			requestFocus();
			// Raw screen x is used because the marker itself moves while dragged, so a view-local
			// x would drift.
			mListener.markerTouchStart(this, event.getRawX());
			break;
		case MotionEvent.ACTION_MOVE:
			mListener.markerTouchMove(this, event.getRawX());
			break;
		case MotionEvent.ACTION_UP:
			mListener.markerTouchEnd(this);
			break;
		default:
			break;
		}
		// Returning true for every action keeps the move and up events of the gesture coming to
		// this view.
		return true;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus && mListener != null) {
			mListener.markerFocus(this);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (mListener != null) {
			mListener.markerKeyUp();
		}
		return super.onKeyUp(keyCode, event);
	}
}
