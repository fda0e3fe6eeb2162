/*
 * Base LinearLayout for the dialog content panels. It loads three skin button backgrounds when
 * built and holds the status bar and the error and detail flags that subclasses read. It passes
 * completion to a single OnFinishListener through notifyListener. ContentDialog installs that
 * listener on show and calls onShow and onHide, which subclasses override. releaseViews takes the
 * view tree apart once the dialog is closed.
 */
package com.iflytek.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 界面的布局容器，例如对话框的容器窗口
 * 
 */
public class ActionLayout extends LinearLayout {
	/**
	 * Both flags start true; setDisplayFlags overwrites them, with flag1 going to errorEnabled and
	 * flag2 to detailEnabled.
	 */
	protected boolean detailEnabled;
	protected boolean errorEnabled ;
	protected StatusBar statusView;
	protected Drawable leftDrawable;
	protected Drawable normalDrawable;
	protected Drawable rightDrawable;
	private ContentDialog.OnFinishListener listener = null;

	public ActionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		errorEnabled = true;
		detailEnabled = true;
		leftDrawable = null;
		rightDrawable = null;
		normalDrawable = null;
		statusView = null;

		// The SkinConfig call that takes the context comes before loadDrawables, which reads the
		// skin through the no-argument getInstance.
		SkinConfig.getInstance(context);
		loadDrawables();
	}

	public ActionLayout(Context context) {
		super(context);
		errorEnabled = true;
		detailEnabled = true;
		leftDrawable = null;
		rightDrawable = null;
		normalDrawable = null;
		statusView = null;

		// Same order as the other constructor: SkinConfig gets the context before loadDrawables
		// reads it.
		SkinConfig.getInstance(context);
		loadDrawables();
	}

	/**
	 * Strips click listeners and backgrounds from direct children only, then removes them and
	 * clears the layout itself. Any exception, including one from a null layout, is printed and
	 * yields false.
	 */
	protected static boolean clearChildren(ViewGroup layout) {
		try {
			int childCount = layout.getChildCount();
			View child = null;
			for (int i = 0; i < childCount; i++) {
				child = layout.getChildAt(i);
				child.setOnClickListener(null);
				child.setBackgroundDrawable(null);
			}
			layout.removeAllViews();
			layout.setOnClickListener(null);
			layout.setBackgroundDrawable(null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (false);
	}

	public void notifyListener() {
		if (null != listener) {
			listener.onFinish();
		}
	}

	public void setListener(ContentDialog.OnFinishListener listener1) {
		listener = listener1;
	}

	public void setDisplayFlags(boolean flag1, boolean flag2) {
		errorEnabled = flag1;
		detailEnabled = flag2;
	}

	/**
	 * The three lookups run in order, so a failure on one key leaves that drawable and every one
	 * after it null.
	 */
	protected void loadDrawables() {
		try {
			leftDrawable = SkinConfig.getInstance().getStateDrawable(getContext(),
					"statelistbuttonleft");

			rightDrawable = SkinConfig.getInstance().getStateDrawable(getContext(),
					"statelistbuttonright");

			normalDrawable = SkinConfig.getInstance().getStateDrawable(getContext(),
					"statelistbutton");
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	protected void onShow() {
		// do nothing
	}

	protected void onHide() {
		// do nothing
	}

	protected boolean releaseViews() {
		boolean flag = false;
		try {
			// clearChildren reports failure by its return value rather than by throwing, so flag
			// ends true unless something outside it throws.
			clearChildren(statusView);
			clearChildren(this);
			flag = true;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return (flag);
	}
}
