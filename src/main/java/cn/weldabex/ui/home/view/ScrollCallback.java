package cn.weldabex.ui.home.view;

/**
 * The value passed is in pixels of visible header height.
 */
public interface ScrollCallback {
	public void onScroll(int top);
}
