/*
 * Shows a confirmation dialog with an inviter's nickname, two gift rows and a confirm button,
 * sized to the full display width. onCreate inflates the layout and looks up every view. So
 * setGift1, setGift2 and setInviterNickName only work after the dialog has been created, usually
 * by show(); before that the view fields are still null and the calls throw NullPointerException.
 * Each gift row takes its left icon from the gift key and its text from the gift value.
 */
package com.iflytek.ihoupkclient;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.http.request.entity.ThreePartInfo;

public class RegisterDialog extends Dialog {
	
	/**
	 * Gift keys recognised by setGift1 and setGift2: key 1001 selects ic_gift_type_1_selector, and
	 * so on in order up to 1006, which selects ic_gift_type_6_selector.
	 */
	public static final String PK_FLOWER_TOOL = "1001";
	public static final String PK_CLAP_TOOL = "1002";
	public static final String PK_EGG_TOOL = "1003";
	public static final String PK_LIP_TOOL = "1004";
	public static final String PK_FIREWORKS_TOOL = "1005";
	public static final String PK_SLIPPERS_TOOL = "1006";
	
	private View mView = null;
	private Context mContext = null;
	private TextView mGift1 = null;
	private TextView mGift2 = null;
	private TextView mInviterTv = null;
	
	/**
	 * Holds whatever listener was passed to setOnClick; it is package-visible and stays null until
	 * setOnClick is called.
	 */
	DialogInterface.OnClickListener mButtonClickListener;

	public RegisterDialog(Context context){
		super(context, R.style.StyleMsgConfirmDialog);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WindowManager mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();
		// Pixel width of the default display, used as the content width so the dialog spans the
		// screen while its height wraps the content.
		int width = display.getWidth();
		// Inflated with no parent, so the layout params passed to setContentView below decide the
		// size.
		mView = LayoutInflater.from(mContext).inflate(R.layout.register_dialog, null);
		ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(width,
		         ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(mView,mLayoutParams);
		
		mInviterTv = (TextView) mView.findViewById(R.id.inviter_name);
		
		mGift1 = (TextView)mView.findViewById(R.id.first_encourage);
		mGift2 = (TextView)mView.findViewById(R.id.second_encourage);
		Button confirmButton = (Button)findViewById(R.id.button_confirm);
		confirmButton.setOnClickListener(new RegisterDialogConfirmListener(this));
	}
	
	/**
	 * Picks the left icon by comparing gift.key with the six PK_*_TOOL codes; for example, key
	 * 1003 gives ic_gift_type_3_selector. An unknown key leaves the current icon unchanged but
	 * still sets the text. Neither gift nor gift.key may be null.
	 */
	public void setGift1(ThreePartInfo gift){
		if(gift.key.equals(PK_FLOWER_TOOL)){
			mGift1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gift_type_1_selector, 0, 0, 0);
		}else if(gift.key.equals(PK_CLAP_TOOL)){
			mGift1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gift_type_2_selector, 0, 0, 0);
		}else if(gift.key.equals(PK_EGG_TOOL)){
			mGift1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gift_type_3_selector, 0, 0, 0);
		}else if(gift.key.equals(PK_LIP_TOOL)){
			mGift1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gift_type_4_selector, 0, 0, 0);
		}else if(gift.key.equals(PK_FIREWORKS_TOOL)){
			mGift1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gift_type_5_selector, 0, 0, 0);
		}else if(gift.key.equals(PK_SLIPPERS_TOOL)){
			mGift1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gift_type_6_selector, 0, 0, 0);
		}
		
		mGift1.setText(gift.value);
	}
	
	/**
	 * Same key-to-icon mapping as setGift1, applied to the second gift row.
	 */
	public void setGift2(ThreePartInfo gift){
		if(gift.key.equals(PK_FLOWER_TOOL)){
			mGift2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gift_type_1_selector, 0, 0, 0);
		}else if(gift.key.equals(PK_CLAP_TOOL)){
			mGift2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gift_type_2_selector, 0, 0, 0);
		}else if(gift.key.equals(PK_EGG_TOOL)){
			mGift2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gift_type_3_selector, 0, 0, 0);
		}else if(gift.key.equals(PK_LIP_TOOL)){
			mGift2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gift_type_4_selector, 0, 0, 0);
		}else if(gift.key.equals(PK_FIREWORKS_TOOL)){
			mGift2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gift_type_5_selector, 0, 0, 0);
		}else if(gift.key.equals(PK_SLIPPERS_TOOL)){
			mGift2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gift_type_6_selector, 0, 0, 0);
		}
		
		mGift2.setText(gift.value);
	}
	
	public void setInviterNickName(String inviter) {
		mInviterTv.setText(inviter);
	}

	public void setOnClick(DialogInterface.OnClickListener listener) {
		mButtonClickListener = listener;
	}
}
