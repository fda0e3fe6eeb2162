/*
 * Mutable tile for EvaluationControl1: token index, bitmap, width, position and an optional
 * overlay sprite.
 */
package com.iflytek.challenge.control;

import android.graphics.Bitmap;

public class NoteSprite {
	public int tokenIndex;
	public Bitmap bitmap;
	public float width;
	public float x;
	public float y;
	public NoteSprite nextSprite;
}
