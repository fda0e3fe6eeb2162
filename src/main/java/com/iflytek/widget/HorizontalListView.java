/*
 * Lays out every adapter item in one horizontal row and scrolls by shifting the children left by
 * mOffsetX. Each measure pass discards all item views and creates them again from the adapter,
 * with no recycling. Layout places the views side by side and computes mMaxX, the furthest scroll.
 * A GestureDetector, fed from dispatchTouchEvent, clamps drags and turns taps into item clicks.
 */
package com.iflytek.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列、可左右拖动的列表
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;

	// 向左滚动的距离
	private int mOffsetX;

	/**
	 * mOffsetX stays between 0 and mMaxX. mMaxX is 0 when the content fits in the view.
	 */
	private int mMaxX;

	private GestureDetector mGesture;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// An invalidated data set resets scrolling to the start.
			mOffsetX = 0;
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is needed for the detector to deliver the later scroll
				// and tap events.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which raises the offset.
				// Example: with mMaxX 300 and offset 280, a drag of 50 is clamped to 300.
				mOffsetX = Math.max(0, Math.min(mMaxX, mOffsetX + (int) distanceX));
				// 只移动子项，不重新取得
				onLayout(false, getLeft(), getTop(), getRight(), getBottom());
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// The child index equals the adapter position because one child is added
						// per item, in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		// A new adapter starts scrolled to the left edge.
		mOffsetX = 0;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * 子项全部重新取得并横向排列，高度不确定时取子项的最大高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		removeAllViewsInLayout();
		int height = 0;
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// An exact height is passed on to the children; otherwise they are measured unspecified
		// and report their natural height. Child width is always unspecified.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(child, -1, params, true);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// Width is taken from the spec as is. Height is the tallest child, resolved against the
		// spec.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x - mOffsetX, 0, x - mOffsetX + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Example: five 100-px children in a 320-px view give x = 500 and mMaxX = 180.
		mMaxX = Math.max(0, x - (right - left));
		if (mOffsetX > mMaxX) {
			// When the content shrinks below the current scroll, the offset is clamped and another
			// layout is requested.
			mOffsetX = mMaxX;
			requestLayout();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The non-short-circuit | lets both the detector and the children receive every event.
		return mGesture.onTouchEvent(ev) | super.dispatchTouchEvent(ev);
	}
}
