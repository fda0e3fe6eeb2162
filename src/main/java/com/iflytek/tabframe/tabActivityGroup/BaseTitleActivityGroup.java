/*
 * Keeps a stack of child-activity ids (mStack), a parallel stack of titles, and the flipper's
 * views in the same order, and pops all three together when clearing or going back. When only one
 * entry remains, going back exits the whole tab frame instead.
 */
package com.iflytek.tabframe.tabActivityGroup;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.animation.AnimationUtils;

import com.iflytek.tabframe.ObjectStack;
import com.iflytek.tabframe.TabFrameworkActivityGroup;
import com.iflytek.util.MusicLog;

/**
 * 实现栈的操作
 * 
 * 
 */
public abstract class BaseTitleActivityGroup extends TabBaseActivityGroup {

	protected ObjectStack mTitleStack = new ObjectStack();

	/**
	 * 添加activity并记录其标题，在消息队列中执行
	 */
	public void addActivity(String activityId, String title, Intent intent, int enterAnim, int exitAnim) {
		// Posting defers the add to the current thread's message queue, so it runs after the
		// caller returns.
		new Handler().post(new AddActivityTask(this, activityId, intent, enterAnim, exitAnim, title));
	}

	/**
	 * 将指定的activity上的所有栈中元素销毁(不包含指定activity)
	 * 
	 * @param leave
	 *            不销毁此activity,为空时销毁所有元素
	 */
	public void clearStack(String leave) {
		// Pops from the top until leave is on top. If leave is null or not in the stack, every
		// entry is removed.
		while (!mStack.isEmpty()) {
			String id = (String) mStack.peek();
			if (leave != null && id.equals(leave)) {
				break;
			}

			destroy(id);
			// 删除对应的title_stack中的值
			mStack.pop();
			mTitleStack.pop();
			mFlipper.removeViewAt(mFlipper.getChildCount() - 1);

		}
	}

	/**
	 * 退出整个Tab Activity
	 */
	protected void exitApp() {
		((TabFrameworkActivityGroup) getParent()).clearAllTabs();
	}

	/**
	 * 回退到前一个Activity
	 * 
	 * @param transition
	 *            是否使用动画
	 */
	public boolean switchPrevActivity(boolean transition) {
		if (mStack.size() > 1) {
			
			Class<?> c = getLocalActivityManager()
					.getActivity((String) mStack.peekSecond()).getClass();
			Intent intent = new Intent(this, c);
			// SINGLE_TOP lets the existing activity under that id receive the intent instead of a
			// new instance being created.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			destroy((String) mStack.peek());
			getLocalActivityManager().startActivity(
					(String) mStack.peekSecond(), intent);

			int sdkVersion = android.os.Build.VERSION.SDK_INT;
			if (transition && sdkVersion >= 5) {
				try {
					mFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
							2130968585));
					mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
							2130968590));
				} catch (Resources.NotFoundException e) {
					MusicLog.printLog("iHouPkClient", e);
				}
			}
			// The flipper switches to the lower view first, and then the top view, which is the
			// last child, is removed.
			mFlipper.showPrevious();
			mFlipper.removeViewAt(mFlipper.getChildCount() - 1);

			// mTitleStack is popped in step with mStack, as in clearStack.
			mStack.pop();
			mTitleStack.pop();
			return true;
		} else {
			exitApp();
			return false;
		}

	}
}
