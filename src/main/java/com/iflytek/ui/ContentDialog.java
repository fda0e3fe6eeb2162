/*
 * Dialog that hosts an ActionLayout. show installs a DismissCallback as the layout's finish
 * listener and then calls onShow. dismiss calls onHide, and Destory releases the layout's views
 * once the dialog is closed.
 */
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

/**
 * 用于显示语音所需要的内容
 * 
 */
public class ContentDialog extends Dialog {
	protected ActionLayout contentView;
	private ContentDialog.OnFinishListener callback;

	public ContentDialog(Context context) {
		super(context);
		contentView = null;
		callback = new DismissCallback(this);
	}

	/**
	 * 释放资源，在Dialog界面关闭以后执行
	 * 
	 * @return 释放结果的成功与失败
	 */
	public boolean Destory() {
		boolean flag = false;

		// Nothing is released while the dialog is showing. Afterwards contentView is null, so it
		// must be set again before another show.
		if (isShowing()) {
			flag = false;
		} else {
			flag = contentView.releaseViews();
			contentView = null;
		}
		return (flag);
	}

	/**
	 * 消失
	 */
	@Override
	public void dismiss() {
		contentView.onHide();
		super.dismiss();
	}

	/**
	 * 创建时调用，设置样式
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The feature request has to come before setContentView; color 0 makes the window
		// background fully transparent.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * 显示
	 */
	@Override
	public void show() {
		contentView.setListener(callback);
		contentView.onShow();
		super.show();
	}

	/**
	 * 监听
	 */
	public interface OnFinishListener {
		public abstract void onFinish();
	}
}
