/*
 * List view with a load-more footer. initView adds the footer and makes the list its own scroll
 * listener. setMoreState picks auto-loading (11), click-to-load (12) or click-to-load with an end
 * tip (13). Footer updates are posted through a Handler bound to the constructing thread's Looper.
 * An outside scroll listener still receives every event after the auto-load check.
 */
package cn.weldabex.ui.base;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.ihoupkclient.R;

public class MoreListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * One of 11, 12 or 13, or -1 after removeFooter. Any value but 11 stops auto-loading.
	 */
	protected int moreState;

	protected LoadMoreCallback loadMoreListener;

	boolean autoLoadEnabled = true;

	protected Context context;

	protected LinearLayout footerView;

	protected TextView moreText;

	protected ProgressBar footerProgressBar;

	protected AbsListView.OnScrollListener scrollListener;

	protected Handler handler = new Handler();

	public MoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Does not call initView, so footerView stays null until initView runs; setMoreState and
	 * addFooter need it.
	 */
	public MoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private String getMoreStateText(int moreState) {
		String ret = "";
		switch (moreState) {
		case 11:
			ret = "auto get more";
			break;
		case 12:
			ret = "click get more";
			break;
		case 13:
			ret = "always click";
			break;
		}
		return ret;
	}

	public void addFooter() {
		addFooterView(footerView);
	}

	public void setMoreState(int moreState) {
		this.moreState = moreState;
		Log.i("MoreListView", "moreRefreshState: " + getMoreStateText(this.moreState));

		switch (moreState) {
		case 11:
			footerView.setOnClickListener(new EmptyClickListener(this));
			break;

		case 12:
			footerView.setOnClickListener(new LoadMoreClickListener(this));
			break;

		case 13:
			footerView.setOnClickListener(new LoadMoreClickListener(this));
			// The end-tip runnable is posted, so it runs after the current message rather than
			// inside this call.
			handler.post(new ShowEndTipRunnable(this));
			break;

		}
	}

	public void initView(Context context) {
		this.context = context;
		footerView = (LinearLayout) LinearLayout.inflate(context, 2130903114, null);
		moreText = (TextView) footerView.findViewById(R.id.txt_footer_more);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_progressBar);

		addFooter();
		setMoreState(11);

		// super is used because this class's setOnScrollListener only stores the outside listener.
		super.setOnScrollListener(this);
	}

	public void setLoadMoreListener(LoadMoreCallback loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public boolean isAutoLoadEnabled() {
		return autoLoadEnabled;
	}

	public void hideFooterLoading() {
		handler.post(new EnableLoadRunnable(this));
	}

	public void removeFooter() {
		// -1 matches no case in setMoreState, so the footer keeps its last click listener.
		setMoreState(-1);
		removeFooterView(footerView);
	}

	public void showFooterClickable() {
		handler.post(new ShowLoadingRunnable(this));
	}

	public void showFooterLoading() {
		handler.post(new ResetFooterRunnable(this));
	}

	public void showFooterMessage(String msg) {
		handler.post(new ShowTextRunnable(this, msg));
	}

	public void showFooterText(String msg) {
		setFooterText(msg, true);
	}

	public void setFooterText(String msg, boolean loading) {
		handler.post(new UpdateFooterRunnable(this, msg, loading));
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		Log.d("MoreListView", "onScroll >>>>> firstVisibleItem:" + firstVisibleItem + ", visibleItemCount:" + visibleItemCount + ", totalItemCount:" + totalItemCount);
		// Loading needs more items than fit on screen after headers. For example, with 25 items
		// including the footer, 8 visible and first visible 17, the sum is 17 + 8 = 25 and a load
		// starts in state 11. With 6 items and 8 visible, nothing loads.
		if (totalItemCount > 0 && visibleItemCount > 0 && totalItemCount > visibleItemCount + getHeaderViewsCount()) {
			if (firstVisibleItem + visibleItemCount == totalItemCount && moreState == 11 && loadMoreListener != null && autoLoadEnabled) {
				loadMoreListener.autoLoadMore();
			}
		}

		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	protected void layoutChildren() {
		try {
			super.layoutChildren();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			BaseAdapter baseAdapter;
			// With headers or footers, getAdapter returns a HeaderViewListAdapter, so the inner
			// BaseAdapter is unwrapped.
			if (getHeaderViewsCount() > 0 || getFooterViewsCount() > 0) {
				HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) getAdapter();
				baseAdapter = (BaseAdapter) headerViewListAdapter.getWrappedAdapter();
			} else {
				baseAdapter = (BaseAdapter) getAdapter();
			}

			if (baseAdapter != null) {
				baseAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		try {
			// Exceptions here are printed and dropped.
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
