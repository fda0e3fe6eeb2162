package com.iflytek.tabframe;

import android.app.Activity;

import com.iflytek.tabframe.tabActivityGroup.BaseTitleActivityGroup;

/**
 * Tab框架的第一层框架,管理处于Tab栏的子activity
 * 
 */
public abstract class TabFrameworkActivityGroup extends FrameBaseActivityGroup {
	
	/**
	 * 清空所有Tab下的子Activity
	 */
	public void clearAllTabs(){
		// Each tab's stack is emptied before this group finishes, so every child activity is
		// destroyed through destroy() rather than left to the finish.
		for (int i = 0; i < tabIds.length; i++) {
			clearTab(tabIds[i]);
		}
		finish();
	}
	
	/**
	 * 清空指定Tab下的子Activity
	 * @param tabId Tab id
	 */
	public void clearTab(String tabId){
		// Tabs never opened have no activity, and tabs that are not BaseTitleActivityGroup have
		// no stack, so both are skipped.
		Activity act = getLocalActivityManager().getActivity(tabId);
		if (null!=act&&act instanceof BaseTitleActivityGroup) {
			((BaseTitleActivityGroup) act).clearStack(null);
		}
		
	}
	
	
}
