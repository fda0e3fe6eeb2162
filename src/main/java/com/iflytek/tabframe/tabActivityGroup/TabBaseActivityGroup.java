/*
 * Hosts child activities inside a ViewFlipper and tracks their ids in an ObjectStack. addActivity
 * starts an activity through the LocalActivityManager, adds its decor view to the flipper, shows
 * it and pushes its id. destroy removes an activity from the manager, including its private
 * records. initLayout must run first, because it finds the flipper and creates the stack. Back and
 * menu presses are routed to the current child activity.
 */
package com.iflytek.tabframe.tabActivityGroup;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.res.Resources.NotFoundException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.iflytek.tabframe.ObjectStack;
import com.iflytek.util.MusicLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * Activity管理类
 * 
 * 
 */
public abstract class TabBaseActivityGroup extends ActivityGroup {

	/**
	 * Stays null until initLayout runs, so calling addActivity earlier would throw.
	 */
	protected ObjectStack mStack = null;

	// 用于显示栈中各activity的界面
	protected ViewFlipper mFlipper;
	private ViewGroup mRootLayout = null;

	/**
	 * 向mFlipper添加view向栈顶添加元素
	 * 
	 * @param activityId
	 *            添加的activity的id
	 * @param intent
	 *            启动activity的intent
	 * @return 添加成功 true 添加失败 false
	 */
	public boolean addActivity(String activityId, Intent intent, int enterAnim,
			int exitAnim) {

		// 不允许在栈内出现重复的元素
		if (mStack.indexOf(activityId) == -1) {

			// 创建activity
			Window window = getLocalActivityManager().startActivity(activityId,
					intent);
			// 将activity的view加入到ViewFlipper中
			View activityView = window.getDecorView();

			// 保证全屏显示
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// MATCH_PARENT in both directions makes the child page fill the flipper.
			activityView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));

			// 加入动画
			if (android.os.Build.VERSION.SDK_INT >= 5 && enterAnim != -1) {
				// If either animation resource is missing, the failure is logged and the view is
				// still added. Any animation not yet replaced keeps its previous value.
				try {
					mFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
							enterAnim));
					mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
							exitAnim));
				} catch (NotFoundException e) {
					MusicLog.printLog("iHouPkClient", e);
				}
			}

			// 加入mFlipper
			mFlipper.addView(activityView);
			// Before the push, the stack size equals the index of the view just added, as long as
			// the flipper holds one view per stacked id. For example, with two pages stacked, the
			// new view is child 2 and becomes the displayed one.
			mFlipper.setDisplayedChild(mStack.size());
			mFlipper.invalidate();
			// 入栈
			mStack.push(activityId);
			return true;
		} else {
			// A duplicate id starts and shows nothing. AddActivityTask then skips its title push.
			return false;
		}
	}

	/**
	 * 将指定的activity销毁
	 * 
	 * @param activityId
	 * @return
	 */
	protected boolean destroy(String activityId) {

		// The activity is destroyed with finishing set to true. Its entry is then dropped by
		// reflection from the manager's private mActivities map and mActivityArray list, so the
		// manager keeps no record under this id.
		LocalActivityManager mActManager = getLocalActivityManager();
		if (mActManager != null) {
			mActManager.destroyActivity(activityId, true);
			try {
				// 从LocalActivityManager的内部记录中移除该activity
				Field activitiesField = LocalActivityManager.class
						.getDeclaredField("mActivities");
				if (activitiesField != null) {

					activitiesField.setAccessible(true);
					// If a field is missing or inaccessible, the exception is caught below and
					// logged, and the method still returns true.
					Map<String, Object> activities = (Map<String, Object>) activitiesField
							.get(mActManager);
					if (activities != null)
						activities.remove(activityId);

					Field activityArrayField = LocalActivityManager.class
							.getDeclaredField("mActivityArray");
					if (activityArrayField != null) {
						activityArrayField.setAccessible(true);
						ArrayList<Object> activityArray = (ArrayList<Object>) activityArrayField
								.get(mActManager);
						if (activityArray != null) {
							for (Object record : activityArray) {
								Field idField = record.getClass()
										.getDeclaredField("id");
								if (idField != null) {
									idField.setAccessible(true);
									if (activityId
											.equals((String) idField.get(record))) {
										// The loop breaks right after the removal, so iteration
										// never continues over the list it has just changed.
										activityArray.remove(record);
										break;
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				MusicLog.printLog("iHouPkClient", e);
			}
			// true only means a manager existed; it does not say whether the reflective cleanup
			// succeeded.
			return true;
		}
		return false;
	}

	public ViewGroup getRootLayout() {
		return mRootLayout;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		try {
			// Only key-down BACK and MENU events go to the current child and are reported as
			// handled. Key-up events and all other keys take the default path.
			if (event != null && event.getAction() == KeyEvent.ACTION_DOWN
					&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK ||
							event.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
				LocalActivityManager mgr = getLocalActivityManager();
				if (mgr != null) {
					Activity act = mgr.getCurrentActivity();
					if (act != null) {
						act.dispatchKeyEvent(event);
						return true;
					}
				}
			}
			return super.dispatchKeyEvent(event);
		} catch (Exception e) {

		}

		// Any exception during dispatch is swallowed and the event is reported as handled.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Calling this again replaces the stack with a new empty one, while views already in the
	 * flipper stay.
	 */
	protected void initLayout(int layout, int rootid, int flipperid) {
		setContentView(layout);
		mRootLayout = (ViewGroup) findViewById(rootid);
		mFlipper = (ViewFlipper) findViewById(flipperid);
		mStack = new ObjectStack();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	public String getCurID() {
		return getLocalActivityManager().getCurrentId();

	}

}
