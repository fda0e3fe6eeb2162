/*
 * Lets the user pick reasons for cancelling an order and forwards them to
 * BackOrderConfirmActivity. The screen shows a notice built from the total_saved_data extra, three
 * reason checkboxes whose change listeners receive this activity, and a free-text field. Pressing
 * the cancel-order button joins the three reason strings and the typed text into one URL-encoded
 * value. Either button closes this screen.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import java.net.URLEncoder;

/**退单原因选择
 */
public class ReimbursementActivity extends BaseActivity implements View.OnClickListener {
	private TextView mBackOrderNotice = null;
	private EditText mOtherReasonEt = null;
	private Button mBackOrderBtn = null;
	private Button mKeepOrderBtn = null;
	private CheckBox mCheckBox1 = null;
	private CheckBox mCheckBox2 = null;
	private CheckBox mCheckBox3 = null;
	private long mSavedData = 0;
	/**
	 * Reason texts start empty, so a reason that is never set adds nothing to the joined value.
	 * They are package-visible, so the checkbox listener classes in this package can set them.
	 */
	String mReason1 ="";
	String mReason2 ="";
	String mReason3 ="";
	TextView mReasonTv1;
	TextView mReasonTv2;
	TextView mReasonTv3;
	private String mOtherReason ="";
	
	private void initTitle(){
		setTitleLabel(R.string.reimbursement_reason_title);
		setLButton(getString(R.string.back), R.drawable.title_btn_back_selector);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reimbursement_layout);
		initTitle();
		initView();
	}
	
	private void initView(){
		// Falls back to 0 when the intent carries no total_saved_data extra.
		mSavedData = getIntent().getLongExtra("total_saved_data", 0);
		mCheckBox1 = (CheckBox)findViewById(R.id.checkbox1);
		mCheckBox2 = (CheckBox)findViewById(R.id.checkbox2);
		mCheckBox3 = (CheckBox)findViewById(R.id.checkbox3);
		
		mReasonTv1 = (TextView)findViewById(R.id.reason_1_tv);
		mReasonTv2 = (TextView)findViewById(R.id.reason_2_tv);
		mReasonTv3 = (TextView)findViewById(R.id.reason_3_tv);
		
		mBackOrderNotice = (TextView)findViewById(R.id.back_order_notice);
		mBackOrderNotice.setText(String.format(getString(R.string.back_order_notice), mSavedData));
		mOtherReasonEt = (EditText)findViewById(R.id.other_reason);
		mBackOrderBtn = (Button)findViewById(R.id.iv_order_btn);
		mBackOrderBtn.setOnClickListener(this);
		mKeepOrderBtn = (Button)findViewById(R.id.iv_keep_order_etn);
		mKeepOrderBtn.setOnClickListener(this);
		
		mCheckBox1.setOnCheckedChangeListener(new ReimbursementReason1CheckListener(this));
		mCheckBox2.setOnCheckedChangeListener(new ReimbursementReason2CheckListener(this));
		mCheckBox3.setOnCheckedChangeListener(new ReimbursementReason3CheckListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_order_btn:
				//保存原因，到确认退单页面
				mOtherReason = mOtherReasonEt.getText().toString();
				// The parts are joined with no separator and then encoded with the platform
				// default charset; for example, reasons "A", "" and "C" plus typed "x y" give "ACx
				// y", which is sent as "ACx+y".
				String reason = URLEncoder.encode(mReason1+mReason2+mReason3+mOtherReason);
				Intent intent = new Intent(this ,BackOrderConfirmActivity.class);
				intent.putExtra("code_type", 2);//退单原因确认
				intent.putExtra("cancel_reason",reason);
				startActivity(intent);
				// Finishing here means that going back from the confirm screen skips this one.
				finish();
				break;
			case R.id.iv_keep_order_etn:
				finish();
				break;
		}
	}
	
	
	
	private void backOrder(String reason1, String reason2, String reason3){
	}
}
