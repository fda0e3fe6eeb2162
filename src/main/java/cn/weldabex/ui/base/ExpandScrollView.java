/*
 * Scroll view that caps its height at an optional dimension from the expandScrollView styleable,
 * where -1 means no cap.
 */
package cn.weldabex.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.iflytek.ihoupkclient.R;

public class ExpandScrollView extends ScrollView {

	private int maxHeight;
	
	public ExpandScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.expandScrollView);
		maxHeight = a.getDimensionPixelSize(0, -1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View child = getChildAt(0);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(maxHeight == -1)
			return;
		// With a 300px cap, a 500px child makes the view 300px tall and scrollable. A 200px child
		// keeps the height from super.onMeasure.
		if(child.getMeasuredHeight() >= maxHeight) {
			this.setMeasuredDimension(getMeasuredWidth(), maxHeight);
		}
	}
}
