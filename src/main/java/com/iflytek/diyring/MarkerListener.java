/*
 * Callbacks for touch start, move and end on a marker, with a float position, plus key-up and
 * focus events.
 */
package com.iflytek.diyring;

public interface MarkerListener {
	void markerTouchStart(MarkerView marker, float pos);
	void markerTouchMove(MarkerView marker, float pos);
	void markerTouchEnd(MarkerView marker);
	void markerKeyUp();
	void markerFocus(MarkerView marker);
}
