/*
 * Container that inflates right_container into itself and can slide its content horizontally with
 * a Scroller. The framework calls computeScroll while drawing. While the scroller still has offset
 * left, computeScroll scrolls to the current x and invalidates, which schedules the next draw and
 * so the next step.
 */
package cn.weldabex.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.iflytek.ihoupkclient.R;

public class ScrollerContainer extends LinearLayout {
	private Scroller mScroller;

	public ScrollerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(getContext());
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.right_container, null);
		addView(contentView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);

			// Without this invalidate the scroll would stop after one step instead of animating.
			invalidate();
		}
	}
}
