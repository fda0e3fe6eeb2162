/*
 * Builds a centered dialog from the dialog_main layout, with a title, a message and up to three
 * buttons. The setters only store values, and create applies them to a freshly inflated view,
 * optionally with a pixel size. Text and button setters called after create therefore don't change
 * the built view. Each button that has a listener reports its click to that listener and then
 * dismisses the dialog.
 */
package com.iflytek.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import com.iflytek.ihoupkclient.R;

public class TrafficWarnDialog extends Dialog {
	protected View contentView;
	private Context context;

	private String title;

	private String message;
	/**
	 * Shown only when message is null; a String message takes priority in create.
	 */
	private Spanned mSpanned;// 富文本形式的对话框内容

	private String leftButtonText, rightButtonText, centerButtonText;
	private boolean isMessageVisible = false;

	OnClickListener leftButtonClickListener, rightButtonClickListener, centerButtonClickListener;

	protected TrafficWarnDialog mMyDialog;

	private static IDismissListener mIDismissListener;

	/**
	 * Kept so that create can apply the flag again; it defaults to cancelable.
	 */
	private boolean	mCancelable	= true;

	private int	mType	= 0;

	public TrafficWarnDialog(Context context, int type) {
		super(context, R.style.DialogStyle);
		mType = type;
		init(context);
	}

	private void init(Context context) {

		this.context = context;
	}

	public static void setIDismissListener(IDismissListener listener) {
		mIDismissListener = listener;
	}

	/**
	 * Inflates a new layout on each call, so the setters must run first. Width and height are
	 * applied only when both are positive, so (600, 0) keeps the window's default size.
	 */
	public TrafficWarnDialog create(int width, int height) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.dialog_main, null);

		Window win = this.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		win.setGravity(Gravity.CENTER);

		if (width > 0 && height > 0) {
			params.width = width;
			params.height = height;
			win.setAttributes(params);
		}

		setContentView(contentView);

		// This calls the override, which stores the flag and applies it to the dialog.
		setCancelable(mCancelable);

		if (title != null) {
			((TextView) contentView.findViewById(R.id.title)).setText(title);
		}

		if (message != null) {// 显示普通形式对话框内容

			((TextView) contentView.findViewById(R.id.message)).setText(message);
		} else if (mSpanned != null) {// 显示富文本形式的对话框内容

			((TextView) contentView.findViewById(R.id.message)).setText(mSpanned);
		}

		if (isMessageVisible)
		{

		}

		// When a button has no text, only its divider is hidden and the button keeps its layout
		// text. A button with text but no listener gets no click handler here.
		if (leftButtonText != null) {
			((Button) contentView.findViewById(R.id.left_btn)).setText(leftButtonText);
			if (leftButtonClickListener != null) {
				((Button) contentView.findViewById(R.id.left_btn)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The left button reports BUTTON_POSITIVE, while right and center both
						// report BUTTON_NEGATIVE, so one listener shared by right and center can't
						// tell them apart by that code.
						leftButtonClickListener.onClick(TrafficWarnDialog.this, BUTTON_POSITIVE);
						dismiss();
					}
				});
			}
		} else {
			contentView.findViewById(R.id.divider_left).setVisibility(View.GONE);
		}
		if (rightButtonText != null) {
			((Button) contentView.findViewById(R.id.right_btn)).setText(rightButtonText);
			if (rightButtonClickListener != null) {
				((Button) contentView.findViewById(R.id.right_btn)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						rightButtonClickListener.onClick(TrafficWarnDialog.this, BUTTON_NEGATIVE);
						dismiss();
					}
				});
			}
		} else {
			contentView.findViewById(R.id.divider_right).setVisibility(View.GONE);
		}
		if (centerButtonText != null) {
			((Button) contentView.findViewById(R.id.center_btn)).setText(centerButtonText);
			if (centerButtonClickListener != null) {
				((Button) contentView.findViewById(R.id.center_btn)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						centerButtonClickListener.onClick(TrafficWarnDialog.this, BUTTON_NEGATIVE);
						dismiss();
					}
				});
			}
		} else {
			contentView.findViewById(R.id.divider_center).setVisibility(View.GONE);
		}
		return this;
	}

	@Override
	public void setCancelable(boolean cancelable) {
		mCancelable = cancelable;
		// Stores the flag before passing it on, so a later create applies the same value.
		super.setCancelable(cancelable);
	}

	public void setCenterButton(String text, OnClickListener listener) {
		centerButtonText = text;
		centerButtonClickListener = listener;
	}

	public void setLeftButton(String text, OnClickListener listener) {
		leftButtonText = text;
		leftButtonClickListener = listener;
	}

	public void setMessage(int msgId) {
		// Expects a plain-text resource: getText returns a CharSequence, and the cast holds only
		// when that is a String.
		message = (String) context.getText(msgId);
	}

	public void setMessage(Spanned spanned) {
		// Used only if no String message has been set.
		mSpanned = spanned;
	}

	public void setMessage(String text) {
		message = text;
	}

	public void setMessageVisible() {
		isMessageVisible = true;
	}

	public void setRightButton(String text, OnClickListener listener) {
		rightButtonText = text;
		rightButtonClickListener = listener;
	}

	@Override
	public void setTitle(int titleId) {
		// Uses the same String cast as setMessage(int); the text appears only in the layout's
		// title view once create runs.
		title = (String) context.getText(titleId);
	}

	public void setTitle(String text) {
		title = text;
	}

	public interface IDismissListener {
		public void onDismiss();
	}

}
