/*
 * A ScrollView that never intercepts touches, so children get them first and it scrolls only from
 * gestures they do not consume.
 */
package com.iflytek.challenge.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollviewEdit extends ScrollView{

	public ScrollviewEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}	
	 
}
