/*
 * LinearLayout whose content scrolls horizontally along its own Scroller, with the vertical offset
 * always held at 0.
 */
package cn.weldabex.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ChallengeScroller extends LinearLayout {
	private Scroller scroller = new Scroller(getContext());

	public ChallengeScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 本方法主要是滑动效果的实现
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			// Requests another frame so computeScroll runs again until the scroller reports that
			// it has finished.
			invalidate();
		}
	}

}
