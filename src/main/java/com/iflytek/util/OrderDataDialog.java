/*
 * A dialog with a title, a message and up to three buttons, whose settings are gathered by setters
 * and only applied to the views when create() runs. create() inflates the layout, centers and
 * optionally sizes the window, fills the text, and hides the layout of each button that has no
 * text. A button with a listener reports to it and then dismisses the dialog. Setters called after
 * create() do not change views already filled. The dismiss listener is held in a static field
 * shared by all instances.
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

public class OrderDataDialog extends Dialog 
{

	/**
	 * 窗口消失时候调用.
	 */
	public interface IDismissListener
	{
		public void onDismiss();
	}
	
	/**
	 * The left button reports BUTTON_POSITIVE to its listener; the right and center buttons both
	 * report BUTTON_NEGATIVE.
	 */
	OnClickListener centerButtonClickListener;
	OnClickListener leftButtonClickListener;
	OnClickListener rightButtonClickListener;
    private String centerButtonText;
    private String leftButtonText;
    private String rightButtonText;

	private String message;
	private String title;

	private boolean isMessageVisible = false;

	/**
	 * Holds the last setCancelable value so create() can apply it again after setting the content
	 * view.
	 */
	private boolean mCancelable = true;

	/**
	 * Static, so one listener is shared by every instance.
	 */
	private static IDismissListener mIDismissListener;

	private Context context;

	protected View contentView;

	protected OrderDataDialog mMyDialog;
	/**
	 * Shown only when no String message was set; a String message takes precedence.
	 */
	private Spanned mSpanned;

	public OrderDataDialog(Context ctx){
		super(ctx, R.style.CMTTransparentTheme);
	
		init(ctx);
	}
	
	private void init(Context ctx)
	{
		context = ctx;
	}

	public static void setIDismissListener(IDismissListener mIDismissListener)
	{
		OrderDataDialog.mIDismissListener = mIDismissListener;
	}

	@SuppressWarnings("deprecation")
	public OrderDataDialog create(int width,int height)
	{
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.uniform_dialog1, null);

		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// The window is resized only when both values are positive; 0 or a negative value keeps
		// the theme's default size.
		if (width > 0 && height > 0)
		{
			wl.width = width;
			wl.height = height;
			window.setAttributes(wl);
		}

		setContentView(contentView);

		// Applies the stored flag again once the content view is in place.
		setCancelable(mCancelable);

		if (title != null)
		{
			((TextView) contentView.findViewById(R.id.title)).setText(title);
		}
		if (message != null)
		{
			((TextView) contentView.findViewById(R.id.message)).setText(message);
		}else if(mSpanned != null)
		{
			((TextView) contentView.findViewById(R.id.message)).setText(mSpanned);
		}

		if (isMessageVisible)
		{

		}

		if (leftButtonText != null)
		{
			((Button) contentView.findViewById(R.id.leftBtn)).setText(leftButtonText);
			// A button with text but no listener is still shown, but this code gives it no click
			// action.
			if (leftButtonClickListener != null)
			{
				((Button) contentView.findViewById(R.id.leftBtn)).setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						leftButtonClickListener.onClick(OrderDataDialog.this, BUTTON_POSITIVE);
						// Dismissal happens after the listener returns, so the listener runs while
						// the dialog is still showing.
						dismiss();
					}
				});
			}
		}
		else
		{
			// Hiding the enclosing layout with GONE also removes the space the button took up.
			contentView.findViewById(R.id.leftBtnLayout).setVisibility(View.GONE);
		}
		
		// 设置右侧按钮
		if (rightButtonText != null)
		{
			((Button) contentView.findViewById(R.id.rightBtn)).setText(rightButtonText);
			if (rightButtonClickListener != null)
				((Button) contentView.findViewById(R.id.rightBtn)).setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						rightButtonClickListener.onClick(OrderDataDialog.this, BUTTON_NEGATIVE);
						dismiss();
					}
				});

		}
		else
		{
			contentView.findViewById(R.id.rightBtnLayout).setVisibility(View.GONE);
		}
		
		if(centerButtonText != null)
		{
			((Button)contentView.findViewById(R.id.centerBtn)).setText(centerButtonText);
			if(centerButtonClickListener != null)
			{
				((Button)contentView.findViewById(R.id.centerBtn)).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						centerButtonClickListener.onClick(OrderDataDialog.this, BUTTON_NEGATIVE);
						dismiss();
					}
				});
			}
		}
		else
		{
			// With all three texts null, every button layout is hidden.
			contentView.findViewById(R.id.centerBtnLayout).setVisibility(View.GONE);
		}
		return this;
	}

	@Override
	public void setCancelable(boolean cancelable)
	{
		// Stored before calling super so that create() can reuse the value.
		mCancelable = cancelable;
		super.setCancelable(cancelable);
	}

	public void setCenterButton(String text,OnClickListener listener)
	{
		centerButtonText = text;
		centerButtonClickListener = listener;
	}
	
	public void setLeftButton(String text,OnClickListener listener)
	{
		leftButtonText = text;
		leftButtonClickListener = listener;
	}
	
	public void setMessage(int message)
	{
		// Resolves the string resource now, through the context given to the constructor.
		this.message = (String) context.getText(message);
	}

	public void setMessage(Spanned spanned)
	{
		// Used by create() only if no String message is set.
		mSpanned = spanned;
	}
	
	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setMessageVisible()
	{
		isMessageVisible = true;
	}

	public void setRightButton(String text,OnClickListener listener)
	{
		rightButtonText = text;
		rightButtonClickListener = listener;
	}

	/**
	 * @param title
	 *            标题字符串资源id
	 */
	@Override
	public void setTitle(int title)
	{
		// Resolved through the constructor's context when called; create() shows it only if it is
		// not null.
		this.title = (String) context.getText(title);
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
}
