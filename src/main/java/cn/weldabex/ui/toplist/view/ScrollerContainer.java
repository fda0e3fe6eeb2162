/*
 * Fills itself with the inflated layout. computeScroll moves the content horizontally to the
 * Scroller's current x and asks for a redraw, so the scroll advances one frame at a time.
 */
package cn.weldabex.ui.toplist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.iflytek.ihoupkclient.R;

/**
 * Inflates toplist_main to fill this layout. The scroller drives
 * horizontal scrolling only.
 */
public class ScrollerContainer extends LinearLayout {

	private Scroller scroller = new Scroller(getContext());

	public ScrollerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.toplist_main, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset turns false once the scroll is over, which stops the redraw loop.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		}
	}
}
