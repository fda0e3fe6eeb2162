/*
 * Carries one built tile's bitmap and width from buildSegment to addNextSprites.
 */
package com.iflytek.challenge.control;

import android.graphics.Bitmap;

class SegmentHolder {
	Bitmap bitmap;
	float width;
	final EvaluationControl1 owner;

	SegmentHolder(EvaluationControl1 owner) {
		this.owner = owner;
	}
}
