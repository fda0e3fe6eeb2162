/*
 * Dialog assembled in two phases. The setters only store the title, message, button texts,
 * listeners, icon, checkbox visibility and cancelable flag in fields. create or createNoIcon then
 * inflates the layout and binds those stored values to its views. Setters called after create
 * therefore have no visible effect until create runs again. The back key is routed to whichever of
 * the two listener interfaces has been set.
 */
package com.iflytek.ihoupkclient;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomDialog extends Dialog {
	protected Context context;
	protected String positiveButtonText;
	protected String title;
	protected String message;
	protected DialogInterface.OnClickListener positiveButtonClickListener;
	protected DialogInterface.OnClickListener negativeButtonClickListener;
	protected CompoundButton.OnCheckedChangeListener checkedChangeListener;
	protected View contentView;
	protected CheckBox mCheckBox;
	/**
	 * Visibility applied to the checkbox by create. It is VISIBLE only after setCheckBox, and
	 * hideCheckBox sets it back to GONE.
	 */
	protected int checkboxShow = View.GONE;
	private IDownloadDialogListener mListener;
	/**
	 * Remembers the last setCancelable value so createCommonDlg can reapply it after replacing the
	 * content view.
	 */
	private boolean mCancelable = true;
	protected IDismissListener mIDismissListener;
	private Bitmap mIcon;
	protected CustomDialog mCustomDialog;
	protected String negativeButtonText;

	public CustomDialog(Context context) {
		super(context, R.style.MyDialog);
		init(context);
	}

	public CustomDialog(Context context, int customTheme) {
		super(context, customTheme);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}

	/**
	 * createCommonDlg must run first, because every later lookup uses the contentView it inflates.
	 * The returned dialog is this same instance. A button listener is attached only when both the
	 * button text and its listener were set. Without positive text the OK button is hidden.
	 */
	public CustomDialog create(int width, int height) {
		CustomDialog dialog = createCommonDlg(R.layout.custom_dialog, width, height);
		mCheckBox = (CheckBox) contentView.findViewById(R.id.cb_advance);
		mCheckBox.setVisibility(checkboxShow);
		// The checkbox gets a wrapper listener only when setCheckBox supplied one.
		if (checkedChangeListener != null)
			mCheckBox.setOnCheckedChangeListener(new CustomDialogCheckedChangeListener(
					this));
		((TextView) contentView.findViewById(R.id.title)).setText(title);
		if (positiveButtonText != null) {
			((Button) contentView.findViewById(R.id.bt_ok))
					.setText(positiveButtonText);
			if (positiveButtonClickListener != null)
				((Button) contentView.findViewById(R.id.bt_ok))
						.setOnClickListener(new CustomDialogPositiveClickListener(
								this, dialog));
		} else {
			contentView.findViewById(R.id.bt_ok).setVisibility(View.GONE);
		}
		if (negativeButtonText != null) {
			((Button) contentView.findViewById(R.id.bt_cancel))
					.setText(negativeButtonText);
			if (negativeButtonClickListener != null)
				((Button) contentView.findViewById(R.id.bt_cancel))
						.setOnClickListener(new CustomDialogNegativeClickListener(
								this, dialog));
		} else {
			// Without negative text the whole ll_advance group is hidden, not only the cancel
			// button.
			contentView.findViewById(R.id.ll_advance).setVisibility(View.GONE);
		}
		// With no message, the view's text is explicitly cleared rather than left as the layout
		// default.
		if (message != null) {
			((TextView) contentView.findViewById(R.id.message)).setText(message);
		} else if (contentView != null) {
			// no message set: clear the text
			((TextView) contentView.findViewById(R.id.message)).setText("");
		}
		if (mIcon != null) {

			((ImageView) contentView.findViewById(R.id.iv_icon))
					.setImageBitmap(mIcon);
		}
		return dialog;
	}

	/**
	 * Inflates the layout, installs it as content, reapplies the stored cancelable flag and
	 * centers the window. The window size is overridden only when both dimensions are positive, so
	 * (600, 0) keeps the layout's default size.
	 */
	public CustomDialog createCommonDlg(int layoutId, int width, int height) {
		this.contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId,
				null);
		setContentView(contentView);
		this.setCancelable(mCancelable);
		Window window = getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		if ((width > 0) && (height > 0)) {
			winParams.width = width;
			winParams.height = height;
			window.setAttributes(winParams);
		}
		return this;
	}

	/**
	 * 设置要显示的内容
	 * 
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @return CustomDialog
	 */
	public CustomDialog createNoIcon(int width, int height) {
		return create(width, height);
	}

	public View getView() {
		return contentView;
	}

	/**
	 * Only affects the next create. A checkbox that has already been built keeps its current
	 * visibility.
	 */
	public void hideCheckBox() {
		checkboxShow = View.GONE;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for the search and back keys, so both are consumed. For back, a download
		// listener takes precedence. Without one, a dismiss listener causes a dismiss followed by
		// its callback. With neither listener set, back does nothing and the dialog stays open
		// even when it is cancelable.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:

			break;
		case KeyEvent.KEYCODE_BACK:
			if (mListener != null)
				mListener.onKeyBack();
			else if (mIDismissListener != null) {
				this.dismiss();
				mIDismissListener.onDismiss();
			}
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public void setCancelable(boolean flag) {
		// The flag is stored as well as passed on, so a later createCommonDlg applies the same
		// value again.
		mCancelable = flag;
		super.setCancelable(flag);
	}

	/**
	 * Marks the checkbox visible for the next create and stores the listener that create wraps.
	 */
	public void setCheckBox(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
		checkboxShow = View.VISIBLE;
		this.checkedChangeListener = checkedChangeListener;
	}

	public void setDownloadDialogListener(IDownloadDialogListener listener) {
		mListener = listener;
	}

	public void setIDismissListener(IDismissListener dismissListener) {
		mIDismissListener = dismissListener;
	}

	public void setIcon(Bitmap mIcon) {
		this.mIcon = mIcon;
	}

	/**
	 * Set message of Dialog
	 * 
	 * @param message
	 */
	public void setMessage(int message) {
		// Resolves the resource id into the stored message text, which takes effect at the next
		// create.
		this.message = (String) context.getText(message);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Set the negative button text and it's listener
	 * 
	 * @param negativeButtonText
	 * @param listener
	 */
	public void setNegativeButton(int negativeButtonText,
			android.content.DialogInterface.OnClickListener listener) {
		this.negativeButtonText = (String) context.getText(negativeButtonText);
		this.negativeButtonClickListener = listener;
	}

	public void setNegativeButton(String negativeButtonText,
			android.content.DialogInterface.OnClickListener listener) {
		this.negativeButtonText = negativeButtonText;
		this.negativeButtonClickListener = listener;
	}

	/**
	 * Set the positive button text and it's listener
	 * 
	 * @param positiveButtonText
	 * @param listener
	 */
	public void setPositiveButton(int positiveButtonText,
			android.content.DialogInterface.OnClickListener listener) {
		this.positiveButtonText = (String) context.getText(positiveButtonText);
		this.positiveButtonClickListener = listener;
	}

	public void setPositiveButton(String positiveButtonText,
			android.content.DialogInterface.OnClickListener listener) {
		this.positiveButtonText = positiveButtonText;
		this.positiveButtonClickListener = listener;
	}

	/**
	 * Set title of Dialog
	 * 
	 * @param title
	 */
	@Override
	public void setTitle(int title) {
		this.title = (String) context.getText(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public interface IDownloadDialogListener {
		void onKeyBack();
	}

	public interface IDismissListener {
		void onDismiss();
	}
}
