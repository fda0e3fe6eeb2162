/*
 * Base for pages hosted inside a tab activity group. The back key becomes goBack, which asks a
 * BaseTitleActivityGroup parent to switch to the previous page. Dialog id 0 builds a LoadingDialog
 * on the host context. Pause and resume are reported to the MobclickAgent and FlowerCollector
 * statistics calls.
 */
package com.iflytek.tabframe.tabActivityGroup.tabItemActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.control.OnCancelProgressListener;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.tabframe.tabActivityGroup.TabBaseActivityGroup;
import com.iflytek.tabframe.tabActivityGroup.BaseTitleActivityGroup;
import com.umeng.analytics.MobclickAgent;

public class BaseTabItemActivity extends Activity implements
		OnCancelProgressListener {

	protected void goBack() {
		// With a null parent, or a parent group that is not a BaseTitleActivityGroup, the page
		// stays where it is.
		TabBaseActivityGroup ag = (TabBaseActivityGroup) getParent();
		if (ag instanceof BaseTitleActivityGroup) {
			((BaseTitleActivityGroup) ag).switchPrevActivity(false);
		}
	}

	/**
	 * Tab框架转来的startActivityForResult结果
	 */
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}

	public Context getHostContext() {
		// Returns the parent's parent, which is null if the parent itself has no parent. A page
		// started on its own, with no parent, uses itself.
		if (getParent() != null) {
			return getParent().getParent();
		} else {
			return this;
		}
	}

	@Override
	public void onCancelProgressBar(LoadingDialog dialog) {
		// Removing dialog 0 makes the next showDialog(0) build a fresh dialog through
		// onCreateDialog.
		this.removeDialog(0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			// The loading dialog is built on the host context and reports cancellation back
			// through onCancelProgressBar.
			dialog = new LoadingDialog(getHostContext());
			((LoadingDialog) dialog).setCancelListener(this);
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 结束当前Activity
			goBack();
			// Back is consumed here, so a hosted page is never finished by the default handler.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		/* 友盟统计 */
		MobclickAgent.onPause(this);

		/* 讯飞统计 */
		FlowerCollector.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/* 友盟统计 */
		MobclickAgent.onResume(this);

		/* 讯飞统计 */
		FlowerCollector.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
