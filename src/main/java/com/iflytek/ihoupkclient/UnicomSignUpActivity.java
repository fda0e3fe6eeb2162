/*
 * Phone sign-up form that checks the entered number and, when it passes, only echoes it back in a
 * toast; this screen sends no request. It extends the plain Activity, yet reports resume and pause
 * to the same two analytics collectors as the register screen.
 */
package com.iflytek.ihoupkclient;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.sunflower.FlowerCollector;
import com.umeng.analytics.MobclickAgent;

public class UnicomSignUpActivity extends Activity implements View.OnClickListener{

	private EditText mTelePhoneEt;
	private Button mSignUpBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unicom_signup);
		initView();
	}
	
	private void initView(){
		mTelePhoneEt=(EditText) findViewById(R.id.edit_phone_num);
		mSignUpBtn=(Button) findViewById(R.id.unicom_sign_up);
		mSignUpBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v==mSignUpBtn){
			//TODO 调用接口
			String phoneNum=mTelePhoneEt.getText().toString();
			// Same rule as the register screen: exactly 11 characters with '1' first, the other
			// characters unchecked. For example, "12345678901" is echoed back.
			if(phoneNum!=null&&phoneNum.length()==11&&phoneNum.charAt(0)=='1'){
				ToastHelper.showTextToast(this, "你输入的号码是："+phoneNum);
			}else{
				ToastHelper.showResourceToast(this,R.string.login_toast_phone_number_format_error);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		//移动统计分析
		FlowerCollector.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		FlowerCollector.onPause(this);
	}
	
}
