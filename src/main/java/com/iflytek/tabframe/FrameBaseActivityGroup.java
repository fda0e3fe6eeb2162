/*
 * Hosts tab pages as child activities of an ActivityGroup. initTabs wires tab-item clicks to
 * onScreenChange, and addTab records a tab id with its intent and shows it. showTab and refreshTab
 * start or recreate the child activity under that id and put its window into the container.
 * TabManager keeps its id list and intent list at matching positions, and the back key is turned
 * into showExitDialog.
 */
package com.iflytek.tabframe;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab框架的基础：Tab页的activity显示在容器中，底部Tab项点击时切换
 */
public abstract class FrameBaseActivityGroup extends ActivityGroup {

	// 各Tab的id
	protected String[] tabIds;

	// 已创建的Tab
	protected TabManager tabManager = new TabManager();

	// 当前屏
	protected ScreenLayout screenLayout = new ScreenLayout();

	// 显示Tab页的容器
	private ViewGroup mContainer;

	/**
	 * 初始化Tab框架
	 * 
	 * @param layout 布局
	 * @param containerId 显示Tab页的容器
	 * @param tabItemIds Tab项，点击时切换到对应的屏
	 * @param tabIds 各Tab的id
	 * @param dummyId 取得焦点的占位控件
	 */
	protected void initTabs(int layout, int containerId, int[] tabItemIds, String[] tabIds, int dummyId) {
		setContentView(layout);
		mContainer = (ViewGroup) findViewById(containerId);
		this.tabIds = tabIds;
		// The click index is the position in tabItemIds, so an id missing from the layout is
		// skipped without shifting the indexes of later items.
		for (int i = 0; i < tabItemIds.length; i++) {
			View item = findViewById(tabItemIds[i]);
			if (item != null) {
				final int index = i;
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onScreenChange(index);
					}
				});
			}
		}
		View dummy = findViewById(dummyId);
		if (dummy != null) {
			dummy.requestFocus();
		}
	}

	/**
	 * 创建Tab页并显示
	 */
	protected void addTab(String tabId, Intent intent, int enterAnim, int exitAnim) {
		// Both lists are appended together so that one index finds both the id and its intent. A
		// repeated tabId adds a second entry, but indexOfTab returns the first one.
		tabManager.tabs.add(tabId);
		tabManager.intents.add(intent);
		showTab(tabId);
	}

	/**
	 * 显示已创建的Tab页
	 */
	protected void showTab(String tabId) {
		int index = tabManager.indexOfTab(tabId);
		if (index == -1) {
			return;
		}
		// The child activity is started with tabId as its LocalActivityManager id. Clearing the
		// container first leaves only this tab's window shown.
		Window window = getLocalActivityManager().startActivity(tabId, tabManager.intents.get(index));
		mContainer.removeAllViews();
		mContainer.addView(window.getDecorView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 重新创建Tab页；是当前Tab时重新显示
	 */
	protected void refreshTab(String tabId) {
		int index = tabManager.indexOfTab(tabId);
		if (index == -1) {
			return;
		}
		// This is checked before destroying, because afterwards the destroyed id may no longer be
		// current. Only the visible tab is started again here; the others are recreated by showTab
		// when next shown.
		boolean current = tabId.equals(getLocalActivityManager().getCurrentId());
		getLocalActivityManager().destroyActivity(tabId, true);
		if (current) {
			showTab(tabId);
		}
	}

	/**
	 * 记录选中的屏
	 */
	protected void selectTab(int index) {
		screenLayout.select(index);
	}

	/**
	 * 切换屏时调用，子类显示对应的Tab
	 */
	public void onScreenChange(int index) {
	}

	/**
	 * 按返回键时调用
	 */
	public void showExitDialog() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 已创建的Tab及其intent
	 */
	protected static class TabManager {

		private List<String> tabs = new ArrayList<String>();

		private List<Intent> intents = new ArrayList<Intent>();

		public int indexOfTab(String tabId) {
			return tabs.indexOf(tabId);
		}
	}

	/**
	 * 屏只随Tab选中而切换
	 */
	protected class ScreenLayout {

		private int current = -1;

		void select(int index) {
			current = index;
		}

		/**
		 * 回到切换前的屏。屏只在selectTab时改变，未选中新Tab时仍显示原来的屏，无需滚回
		 */
		public void backToPrevScreen() {
		}
	}
}
