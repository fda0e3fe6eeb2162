/*
 * A vertical LinearLayout that keeps an inflated header just above its top edge and exposes it by
 * scrolling its own content to negative Y. onInterceptTouchEvent takes over a mostly vertical drag
 * in two cases: when the header is partly exposed, or when the current ViewPager tab's list is at
 * its top and the finger moves down. onTouchEvent then follows the finger, keeping scrollY between
 * -headerHeight and 0, and on release or cancel passes an offset to the ScrollCallback. hideHeader
 * and showHeader animate through the Scroller, which computeScroll steps frame by frame. Both
 * touch handlers share lastTouchY, so a drag taken over mid-gesture continues from the last
 * intercepted point.
 */
package cn.weldabex.ui.profile.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.ui.base.MoreListView;
import cn.weldabex.ui.home.view.ScrollCallback;

public class SliderLinearLayout extends LinearLayout {
	private View headerView;
	/**
	 * Set on each ACTION_DOWN to whether scrollY is nonzero; while true, any qualifying vertical
	 * drag of that gesture is intercepted.
	 */
	private boolean headerShown = true;
	private Context context;
	private Scroller scroller;
	/**
	 * Measured header height, used both as its negative top margin and as the furthest scrollY
	 * (-headerHeight) that a drag or hideHeader reaches.
	 */
	private int headerHeight;
	/**
	 * Raw screen coordinates of the previous event, written by both touch handlers.
	 */
	private int lastTouchY;
	private int lastTouchX;
	private View firstTabView;
	private View secondTabView;
	private View thirdTabView;
	private ScrollCallback headerListener;
	/**
	 * Snapshot of isListAtTop taken at ACTION_DOWN; it is not re-evaluated during the moves that
	 * follow.
	 */
	private boolean canScroll = false;
	private ViewPager viewPager;

	public SliderLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		// 生成一个头部视图，注意header的正上方为正数
		View header = LayoutInflater.from(getContext()).inflate(
				2130903249, this, false);
		this.headerView = header;
		// 计算头部视图的高度用来隐藏露出
		measureHeader(header);
		headerHeight = header.getMeasuredHeight();

		LayoutParams params = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
		// A negative top margin equal to the header's height places it just above the layout's top
		// edge, so it only shows when scrollY goes negative.
		params.topMargin = -headerHeight;
		addView(header, params);
		// This only starts an animation towards scrollY -headerHeight; computeScroll carries it
		// out on later frames.
		hideHeader();

		viewPager = (ViewPager) findViewById(2131362462);
	}

	/**
	 * True only when the current page is 0, 1 or 2, the matching view from setTabViews is a
	 * ListView or MoreListView, and its first row sits at the top. With a row top of 12 and a list
	 * padding top of 10, |2| < 3 gives true, while a row top of 13 gives false. A list at position
	 * 0 with no children counts as at top.
	 */
	private boolean isListAtTop() {
		ViewPager vp = (ViewPager) findViewById(2131362462);
		View absListView = null;
		int position = vp.getCurrentItem();
		Logger.d("SliderLinearLayout", "canScroll position==" + position);
		if (position == 0) {
			absListView = firstTabView;
		} else if (position == 1) {
			absListView = secondTabView;
		} else if (position == 2) {
			absListView = thirdTabView;
		}
		
		boolean judge = false;
		if(absListView != null && (absListView instanceof ListView || absListView instanceof MoreListView)){
			if (((AbsListView) absListView).getFirstVisiblePosition() == 0) {
				final View topChildView = ((AbsListView) absListView).getChildAt(0);
				judge = topChildView != null ? Math.abs(topChildView.getTop()
						- ((AbsListView) absListView).getListPaddingTop()) < 3 : true;
			}
		}
		
		return judge;
	}

	/**
	 * 获取头部隐藏视图的高度
	 */
	public int getHeaderOffset() {
		// Header height less a fixed 186, so a 400 px header gives 214.
		return headerHeight-186;
	}

	protected void measureHeader(View header) {
		ViewGroup.LayoutParams params = header.getLayoutParams();
		if (params == null) {
			// 如果头部没有layout 则给分个ViewGroup.LayoutParams类，不设置则header.getMeasuredHeight();会失败
			params = new ViewGroup.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// 用来获取child的宽度与高度
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		// 同上
		int lpHeight = params.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; otherwise UNSPECIFIED lets the header
		// report its natural content height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		header.measure(childWidthSpec, childHeightSpec);
	}
	
	public void setTabViews(View firstTabView,View secondTabView,View thirdTabView){
		this.firstTabView = firstTabView;
		this.secondTabView = secondTabView;
		this.thirdTabView = thirdTabView;
	}
	
	public void setHeaderListener(ScrollCallback listener) {
		this.headerListener = listener;
	}
	
	protected void hideHeader() {
		// 调用startScroll设置一个滑动过程，并刷新view。
		scroller.startScroll(0, getScrollY(), 0, -headerHeight - getScrollY());
		invalidate();
	}

	/**
	 * Back to the starting position that init leaves, header in view.
	 */
	public void reset() {
		hideHeader();
	}

	/**
	 * True while the header is scrolled into view.
	 */
	public boolean isExpanded() {
		return getScrollY() != 0;
	}

	public void showHeader() {
		// 调用startScroll设置一个滑动过程，并刷新view。
		scroller.startScroll(0, getScrollY(), 0, -getScrollY());
		invalidate();
	}

	/**
	 * 调用此方法来实现Scroller逐渐滑动动画 Called by a parent to request that a child update its
	 * values for mScrollX and mScrollY if necessary. This will typically be
	 * done if the child is animating a scroll using a Scroller object.
	 */
	@Override
	public void computeScroll() {
		// 先调用computeScrollOffset计算出scroller的当前位置，然后获取当前动画过程中的y坐标进行移动，invalidate后再绘制下一帧。
		// 如想调整完成事件的停顿，在此做处理。
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			invalidate();
		}

	}

	@Override
	protected void onAnimationEnd() {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int currentY = (int) event.getRawY();
		int currentX = (int) event.getRawX();
		boolean returnValue = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getScrollY() != 0) {
				headerShown = true;
			} else {
				headerShown = false;
			}
			canScroll = isListAtTop();
			lastTouchX = currentX;
			lastTouchY = currentY;
			break;

		case MotionEvent.ACTION_MOVE:
			// 计算偏移
			int deltaX = currentX - lastTouchX;
			int deltaY = currentY - lastTouchY;
			lastTouchX = currentX;
			lastTouchY = currentY;
			// 从视觉上看view是向下滑动为负数，向上滑动为正数。
			Logger.d("SliderLinearLayout", "mCanScroll==" + canScroll);
			Logger.d("SliderLinearLayout", "mIsShowHeaderView==" + headerShown);
			// Only mostly vertical moves of at least 5 px on one axis qualify; dx 1 with dy 6
			// passes, while dx 3 with dy 4 does not.
			if (Math.abs(deltaX) < Math.abs(deltaY)
					&& (Math.abs(deltaX) >= 5 || Math.abs(deltaY) >= 5)) {
				// Raw Y grows downward, so deltaY > 2 is a downward drag of more than 2 px. At
				// scrollY 0 this also needs the list at its top; with the header partly out,
				// either direction is taken.
				if (headerShown || (canScroll && !headerShown && deltaY > 2)) {
					returnValue = true;
				}
			}
			break;
		default:
			break;
		}
		return returnValue;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int currentY = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = currentY;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Needs setHeaderListener to have been called. It reports the negated scrollY minus
			// 186, so scrollY -300 gives 114.
			headerListener.onScroll(-getScrollY()-186);
			break;
		case MotionEvent.ACTION_MOVE:
			// 计算偏移
			int scrollY = getScrollY();
			int deltaY = currentY - lastTouchY;
			// These checks keep scrollY within [-headerHeight, 0]. With a height of 300, scrollY
			// -250 and an 80 px downward move, deltaY becomes 50 and scrollY lands at -300. With
			// scrollY -20 and a 50 px upward move, deltaY becomes -20 and scrollY lands at 0.
			if (-scrollY + deltaY > headerHeight) {
				deltaY = scrollY + headerHeight;
			} else if (deltaY - scrollY < 0) {
				deltaY = scrollY;
			}
			scrollBy(0, -deltaY);
			lastTouchY = currentY;
			break;

		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
