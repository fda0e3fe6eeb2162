/*
 * Defers opening a page in a BaseTitleActivityGroup: when run, it asks the owner to add the
 * activity and pushes the title onto the owner's title stack only if the add succeeded, so titles
 * stay paired with added pages.
 */
package com.iflytek.tabframe.tabActivityGroup;

import android.content.Intent;

class AddActivityTask implements Runnable {

	final String activityId;
	final Intent intent;
	final int enterAnim;
	final int exitAnim;
	final String title;
	final BaseTitleActivityGroup owner;

	AddActivityTask(BaseTitleActivityGroup owner, String activityId,
			Intent intent, int enterAnim, int exitAnim, String title) {
		this.owner = owner;
		this.activityId = activityId;
		this.intent = intent;
		this.enterAnim = enterAnim;
		this.exitAnim = exitAnim;
		this.title = title;
	}

	@Override
	public void run() {
		if (owner.addActivity(activityId, intent, enterAnim, exitAnim)) {
			// 页面中的title还未被设定
			if (title == null) {
				// A null title becomes an empty string, so exactly one title entry is pushed per
				// added page.
				owner.mTitleStack.push("");
			} else {
				owner.mTitleStack.push(title);
			}
		}
	}

}
