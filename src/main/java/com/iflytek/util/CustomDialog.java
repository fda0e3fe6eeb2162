/*
 * A centered dialog built in two phases. The setters store the title, the message, the button
 * labels and their listeners. create(width, height) then inflates the layout through
 * createCommonDlg and copies those values into its views, so the setters must run before create.
 * The back key goes to the instance's download listener if one is set, or else to a listener
 * shared by all instances.
 */
package com.iflytek.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.iflytek.ihoupkclient.R;

public class CustomDialog extends Dialog {
	/**
	 * Static, so one listener is shared by every CustomDialog and the last call to
	 * setIDismissListener wins.
	 */
	private static IDismissListener mIDismissListener = null;
	private Context context;
	protected CustomDialog mCustomDialog;
	protected View contentView;

	private String message;
	private String title;

	private String positiveButtonText;
	private String negativeButtonText;
	OnClickListener positiveButtonClickListener;
	OnClickListener negativeButtonClickListener;
	private IDownloadDialogListener mListener;
	/**
	 * Kept so that createCommonDlg can reapply the last cancelable flag after it sets the content
	 * view.
	 */
	private boolean mCancelable = true;

	public CustomDialog(Context context) {
		super(context, R.style.Theme_CustomDialog);
		init(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}

	public static void setIDismissListener(IDismissListener listener) {
		mIDismissListener = listener;
	}

	// 自定义dialog布局
	public CustomDialog create(int width, int height) {
		// Captures any view already in contentView before createCommonDlg replaces it with the
		// inflated layout. That earlier view becomes the dialog body only when message is null.
		final View customView = contentView;
		final CustomDialog dialog = this.createCommonDlg(
				R.layout.dialog_uni_center, width, height);

		((TextView) contentView.findViewById(R.id.dialog_title_tv))
				.setText(title);
		if (positiveButtonText != null) {
			((Button) contentView.findViewById(R.id.dialog_positive_button))
					.setText(positiveButtonText);
			// If a label is set but the listener is null, the button stays visible and create
			// attaches no click handler to it.
			if (positiveButtonClickListener != null) {
				((Button) contentView
						.findViewById(R.id.dialog_positive_button))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								positiveButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_POSITIVE);
								// Runs after the caller's listener, so the listener sees the
								// dialog still showing.
								dialog.dismiss();
							}
						});
			}
		} else {
			// A null label hides the button, so a dialog with no setPositiveButton call shows only
			// the negative one.
			contentView.findViewById(R.id.dialog_positive_button).setVisibility(
					View.GONE);
		}
		if (negativeButtonText != null) {
			((Button) contentView.findViewById(R.id.dialog_negative_button))
					.setText(negativeButtonText);
			if (negativeButtonClickListener != null) {
				((Button) contentView
						.findViewById(R.id.dialog_negative_button))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								negativeButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
								dialog.dismiss();
							}
						});
			}
		} else {
			contentView.findViewById(R.id.dialog_negative_button).setVisibility(
					View.GONE);
		}
		// A message takes precedence over a custom view. With neither set, the layout's own
		// content area is left as inflated.
		if (message != null) {
			((TextView) contentView.findViewById(R.id.dialog_message_tv))
					.setText(message);
		} else if (customView != null) {
			// if no message, set the contentView as the dialog's content
			((RelativeLayout) contentView.findViewById(R.id.dialog_content_rl))
					.removeAllViews();
			((RelativeLayout) contentView.findViewById(R.id.dialog_content_rl))
					.addView(customView, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return dialog;
	}

	public CustomDialog createCommonDlg(int layoutResId, int width, int height) {
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				layoutResId, null);
		setContentView(contentView);
		setCancelable(mCancelable);
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// Both sizes must be positive. For example, width 600 with height 0 keeps the layout's
		// default size.
		if (width > 0 && height > 0) {
			layoutParams.width = width;
			layoutParams.height = height;
			window.setAttributes(layoutParams);
		}
		return this;
	}

	public View getView() {
		return contentView;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts as true, so the back and search keys are consumed even when no listener acts.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mListener != null) {
				// The download listener takes priority, and this branch does not dismiss the
				// dialog. With neither listener set, back does nothing.
				mListener.onKeyBack();
			} else if (mIDismissListener != null) {
				dismiss();
				mIDismissListener.onDismiss();
			}
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// 搜索键直接消费掉
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	public void setCancelable(boolean flag) {
        this.mCancelable = flag;
        super.setCancelable(flag);
    }
	
	public void setDownloadDialogListener(IDownloadDialogListener listener) {
		mListener = listener;
	}
	

	public void setMessage(int resourceId) {

		// The resource must be plain text, because getText returns a CharSequence that is cast to
		// String.
		message = (String) context.getText(resourceId);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNegativeButton(int btnResId, OnClickListener listener) {
		negativeButtonText = (String) context.getText(btnResId);
		negativeButtonClickListener = listener;
	}

	public void setNegativeButton(String btnText, OnClickListener listener) {
		negativeButtonText = btnText;
		negativeButtonClickListener = listener;
	}

	public void setPositiveButton(int btnResId, OnClickListener listener) {
		positiveButtonText = (String) context.getText(btnResId);
		positiveButtonClickListener = listener;
	}

	/**
	 * 设置确定按钮文字
	 * 
	 * @param btnText
	 *            按钮文字
	 */
	public void setPositiveButton(String btnText, OnClickListener listener) {
		positiveButtonText = btnText;
		positiveButtonClickListener = listener;
	}

	@Override
	public void setTitle(int titleId) {

		// Only stores the title; create later shows it in dialog_title_tv rather than in the
		// window's own title.
		title = (String) context.getText(titleId);
	}

	/**
	 * * 设置弹窗标题 *
	 * 
	 * @param title
	 *            *
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Called only from onKeyDown, after the back key has dismissed the dialog.
	 */
	public interface IDismissListener {
		void onDismiss();
	}

	/**
	 * Receives the back key instead of the dialog dismissing itself.
	 */
	public interface IDownloadDialogListener {
		void onKeyBack();
	}
}
