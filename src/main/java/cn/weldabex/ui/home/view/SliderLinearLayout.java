/*
 * Pull-down header that holds an auto-advancing image pager above the rest of this layout. The
 * header sits above the top edge through a negative margin. Scroll y runs from 0, where the header
 * is off-screen, to -headerHeight, where it is fully shown. Touch handling intercepts vertical
 * drags when the header is showing or the current page's content is at its top, clamps the scroll
 * to that range, and reports the shown height on release. setData or resetData fills the pager and
 * starts a single-thread scheduler. Its SliderTickRunnable advances currentPage every 4 seconds
 * through SliderHandler, and the touch listeners pause that scheduler while dragging.
 */
package cn.weldabex.ui.home.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;

import cn.weldabex.framework.log.Logger;
import com.iflytek.ihoupkclient.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

//滑动栏目
public class SliderLinearLayout extends LinearLayout {
	/**
	 * Used to create the indicator dot views.
	 */
	Context context;

	private Scroller scroller;
	private View headerView;
	ViewPager viewPager;
	private LinearLayout dotContainer;
	private ImageView headerImage;
	/**
	 * Measured header height in px and also the scroll limit. It is re-measured on each setData
	 * and resetData.
	 */
	private int headerHeight;
	/**
	 * Sampled on ACTION_DOWN: true when scroll y is not 0, that is, when some of the header is in
	 * view.
	 */
	private boolean headerShown = true;
	/**
	 * Sampled on ACTION_DOWN from isAtTop. It allows a downward drag to be taken over to pull the
	 * header out.
	 */
	private boolean canScroll = false;
	/**
	 * Raw screen coordinates of the last event. They are shared between intercept and touch
	 * handling, so deltas carry over when a drag is taken over.
	 */
	private int lastTouchX;
	private int lastTouchY;
	private ScrollCallback scrollListener;
	private SliderPagerAdapter pagerAdapter;
	/**
	 * Page views that isAtTop inspects for pager indexes 0, 1 and 2. They are set through
	 * setPageViews.
	 */
	private View firstPage;
	private View secondPage;
	private View thirdPage;
	/**
	 * Size of the last list given to setData or resetData. A value of 0 or 1 disables the dots,
	 * auto scroll and the touch listeners' pause and resume.
	 */
	int pageCount;

	/**
	 * Written by SliderTickRunnable on the scheduler thread and by the page listeners on
	 * selection. lastPage is the dot to unhighlight on the next selection.
	 */
	int currentPage = 0;
	int lastPage = 0;
	/**
	 * Non-null only while auto scroll runs. stopAutoScroll nulls it so that startAutoScroll can
	 * create a new one.
	 */
	private ScheduledExecutorService scheduler = null;
	/**
	 * One ImageView per page, index-aligned with pager positions. It is left unchanged when
	 * pageCount is 1 or less.
	 */
	List dots = null;

	public SliderLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Created during construction, so its messages run on the thread that built the view.
	 */
	Handler handler = new SliderHandler(this);
	// restarts the auto scroll after the user stopped touching the pager
	Runnable autoScrollTask = new AutoScrollRunnable(this);

	private void initView() {
		scroller = new Scroller(getContext());
		// Inflated with this view as parent only for its layout params, not attached. It is added
		// below with explicit params.
		headerView = LayoutInflater.from(getContext()).inflate(R.layout.kickhall_pager, this, false);
		viewPager = (ViewPager) headerView.findViewById(R.id.pk_pager);
		dotContainer = (LinearLayout) headerView.findViewById(R.id.pk_indicator_container);
		headerImage = (ImageView) headerView.findViewById(R.id.iv_fight_top);
		// Measured before any layout pass so its height is known in time to set the negative top
		// margin.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				headerHeight);
		// A top margin equal to minus its height places the header just above this layout's top
		// edge, hidden at scroll y 0.
		layoutParams.topMargin = -headerHeight;
		addView(headerView, layoutParams);
		// Starts a scroller animation to scroll y -headerHeight, which brings the whole header
		// into view.
		hideHeader();
	}

	/**
	 * Clears the indicator container. For two or more pages it adds one dot per page with the
	 * first highlighted; with 3 pages the dots are focused, normal, normal. With fewer pages the
	 * container stays empty.
	 */
	private void refreshDots() {
		if (dotContainer != null && dotContainer.getChildCount() > 0) {
			dotContainer.removeAllViews();
		}
		if (pageCount > 1) {
			dots = new ArrayList<ImageView>();
			for (int i = 0; i < pageCount; i++) {
				ImageView imageView = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(params);
				if (i == 0) {
					imageView.setImageResource(R.drawable.dot_focused);
				} else {
					imageView.setImageResource(R.drawable.dot_normal);
				}
				dots.add(imageView);
				dotContainer.addView(imageView);
			}
		}
	}

	// 判断ListView是否数据滚动到顶部
	private boolean isAtTop() {

		// When there is more than one child, it casts child 2 to the pager and checks the first
		// child of the page view for the current index. A list or grid counts as at the top when
		// its first item is visible and aligned with the top padding. An empty list also counts,
		// and a scroll view counts when its scroll y is 0. Every other case is false.
		if (getChildCount() > 1) {
			ViewPager pager = (ViewPager) this.getChildAt(2);
			int currentItem = pager.getCurrentItem();
			LinearLayout pageLayout = null;
			View view0 = null;
			if (currentItem == 0)
				pageLayout = (LinearLayout) firstPage;
			else if (currentItem == 1)
				pageLayout = (LinearLayout) secondPage;
			else if (currentItem == 2){
				pageLayout = (LinearLayout) thirdPage;
			}
			if (pageLayout != null)
				view0 = pageLayout.getChildAt(0);
			if (view0 != null) {
				if (view0 instanceof ListView || view0 instanceof GridView) {
					int firstVisiblePos = ((AbsListView) view0).getFirstVisiblePosition();
					if (firstVisiblePos == 0) {
						View firstView = ((AbsListView) view0).getChildAt(0);
						if (firstView != null) {
							int top = firstView.getTop();
							int padding = ((AbsListView) view0).getListPaddingTop();
							// Alignment allows up to 2 px of slack. With top 10 and padding 8 the
							// gap is 2, so this is true; with top 5 and padding 8 the gap is 3, so
							// it is false.
							return Math.abs(top - padding) < 3 ? true : false;
						}
						return true;
					}
				}else if (view0 instanceof ScrollView) {
                    return ((ScrollView) view0).getScrollY()==0?true:false;
                }
			}
			
		}
		return false;
	}

	/**
	 * Does nothing with fewer than two pages, before an adapter exists, or while a scheduler
	 * already runs. Otherwise the first tick comes after 1 s and then one every 4 s.
	 */
	public void startAutoScroll() {
		if (pageCount > 1) {
			if (pagerAdapter != null) {
				if (scheduler == null) {
					scheduler = Executors.newSingleThreadScheduledExecutor();
					scheduler.scheduleAtFixedRate(new SliderTickRunnable(this), 1, 4, TimeUnit.SECONDS);
				}
			}
		}
	}

	/**
	 * Measures a view that has not been laid out yet. The width spec comes from its layout params
	 * against a zero parent spec. The height is exact when the params give a positive height, and
	 * unspecified otherwise, so the view takes its content height.
	 */
	protected void measureView(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		int itemPaddinghtopAndBottom = 0;
		int width = ViewGroup.getChildMeasureSpec(0, itemPaddinghtopAndBottom, lp.width);
		int height = lp.height;
		int lpheight;
		if (height > 0) {
			lpheight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			lpheight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, lpheight);
	}

	

	/**
	 * Index 0, 1 and 2 of the pager map to these views in isAtTop. Any higher index is never
	 * treated as at the top.
	 */
	public void setPageViews(View firstPage, View secondPage,View thirdPage) {
		this.firstPage = firstPage;
		this.secondPage = secondPage;
		this.thirdPage = thirdPage;
	}

	public void setScrollListener(ScrollCallback listener) {
		scrollListener = listener;
	}

	/**
	 * Sets pageCount from the list. The first call creates the adapter, attaches
	 * SliderTouchListener and SliderPageListener, and starts auto scroll. Later calls only swap
	 * the items. The header is re-measured and the dots rebuilt each time. A null list throws at
	 * size().
	 */
	public void setData(List list) {
		pageCount = list.size();
		if (pagerAdapter == null) {
			pagerAdapter = new SliderPagerAdapter(this,list);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnTouchListener(new SliderTouchListener(this));
			viewPager.setOnPageChangeListener(new SliderPageListener(this));
			startAutoScroll();
		} else {
			pagerAdapter.setItems(list);
			pagerAdapter.notifyDataSetChanged();
		}

		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();

		refreshDots();

	}

	/**
	 * shutdown stops further periodic ticks. Nulling the field lets a later startAutoScroll create
	 * a fresh scheduler.
	 */
	public void stopAutoScroll() {
		if (scheduler != null) {
			if (!scheduler.isShutdown()) {
				scheduler.shutdown();
				scheduler = null;
			}
		}
	}

	/**
	 * Works like setData but also returns both page indices to 0, and installs the Copy listener
	 * variants when it creates the adapter. The dots are rebuilt all unhighlighted, so none is
	 * focused until a page is selected.
	 */
	public void resetData(List list) {
		pageCount = list.size();
		// Resetting the indices keeps them within the new list. For example, when shrinking from 3
		// pages to 2 with currentPage 2, the page listener would otherwise look up dot 2.
		currentPage = 0;
		lastPage = 0;
		if (pagerAdapter == null) {
			pagerAdapter = new SliderPagerAdapter(this,list);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnTouchListener(new SliderTouchListenerCopy(this));
			viewPager.setOnPageChangeListener(new SliderPageListenerCopy(this));
			startAutoScroll();
		} else {
			pagerAdapter.setItems(list);
			pagerAdapter.notifyDataSetChanged();
		}
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		if (dotContainer != null && dotContainer.getChildCount() > 0) {
			dotContainer.removeAllViews();
		}
		if (pageCount > 1) {
			dots = new ArrayList<ImageView>();
			for (int i = 0; i < pageCount; i++) {
				ImageView dotView = new ImageView(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				dotView.setLayoutParams(layoutParams);
				dotView.setImageResource(R.drawable.dot_normal);
				dots.add(dotView);
				dotContainer.addView(dotView);
			}
		}
		

	}

	

	public int getHeaderHeight() {
		return headerHeight;
	}

	protected void onAnimationEnd() {
	}

	/**
	 * The framework calls this while drawing. Each call applies the scroller's current y and
	 * invalidates until the animation finishes, which is how hideHeader and showHeader move the
	 * view.
	 */
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			invalidate();
		}
	}
	
	/**
	 * The distance is measured from the current scroll, so the animation ends at the same place
	 * from any start. At that y the header above the top edge is pulled fully into view.
	 */
	protected void hideHeader() {
		// Scrolls to y -headerHeight.
		scroller.startScroll(0, getScrollY(), 0, -headerHeight - getScrollY());
		invalidate();
	}
	
	/**
	 * Animates back to scroll y 0, where the negative top margin keeps the header above the
	 * visible area.
	 */
	public void showHeader() {
		scroller.startScroll(0, getScrollY(), 0, -getScrollY());
        invalidate();
	}
	
	
	/**
	 * On DOWN it records whether the header is partly shown and whether the inner content is at
	 * its top. On MOVE it declines mostly horizontal moves and moves under 5 px on both axes. It
	 * takes over when the header is shown, or when the content is at its top and the finger moved
	 * down more than 2 px. For example, dx 2 and dy 12 with the header hidden and canScroll true
	 * is intercepted.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Raw screen coordinates keep the deltas independent of this view scrolling under the
		// finger.
		int y = (int) ev.getRawY();
		int x = (int) ev.getRawX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (getScrollY() != 0) {
				headerShown = true;
			} else {
				headerShown = false;
			}
			
			canScroll = isAtTop();
			
			lastTouchX = x;
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = x - lastTouchX;
			int dy = y - lastTouchY;
			lastTouchX = x;
			lastTouchY = y;
			Logger.d("SliderLinearLayout", "mCanScroll=="+canScroll);
			Logger.d("SliderLinearLayout", "mIsShowHeaderView=="+headerShown);
			if (Math.abs(dx) >= Math.abs(dy))
				return false;
			else if (Math.abs(dx) <5&& Math.abs(dy)<5)
				return false;
			else if ((headerShown) || (canScroll&&!headerShown&&dy>2))
				return true;
			break;
		}
		return false;
	}

	/**
	 * On MOVE it scrolls by the finger's vertical delta and keeps scroll y within [-headerHeight,
	 * 0]. With headerHeight 200 and scroll y -150, an 80 px drag down would show 230 px, so deltaY
	 * is cut to 50 and the header ends fully shown. A drag that would show less than nothing stops
	 * at scroll y 0. On UP or CANCEL the shown height goes to the scroll listener, which must be
	 * set by then. Every event is consumed.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			int oldy = getScrollY();
			int deltaY = y - lastTouchY;
			int newy = -oldy + deltaY;
			if (newy > headerHeight) {
				deltaY = headerHeight + oldy;
			} else if (deltaY - oldy < 0) {
				deltaY = oldy;
			}
			scrollBy(0, -deltaY);
			lastTouchY = y;
			break;
		}
		case MotionEvent.ACTION_DOWN:
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			scrollListener.onScroll(-getScrollY());
			
			break;
		}
		return true;
	}

	/**
	 * Back to the starting position, with the header scrolled as initView leaves it.
	 */
	public void reset() {
		hideHeader();
	}

	/**
	 * The header height in view, in px, as the scroll listener reports it.
	 */
	public int getCurrentPage() {
		return -getScrollY();
	}

	public SliderPagerAdapter getAdapter() {
		return pagerAdapter;
	}

	/**
	 * Only drops the reference; the pager keeps its current adapter. The next setData or resetData
	 * then builds and attaches a new adapter, installs listeners again and calls startAutoScroll.
	 */
	public void clearAdapter() {
		pagerAdapter = null;
	}
}
