/*
 * Guide screen with an image and one button. The button opens the song search screen with
 * findsong_from_key set to 2 and closes this guide.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.findsong.activity.FindSongMainActivity;

public class TaskGuideActivity extends BaseActivity implements View.OnClickListener{
	/*button*/
	private Button mGoPkBtn;
	private ImageView mView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_view_guide);
		initView();
	}

	private void initView(){
		mGoPkBtn=(Button) findViewById(R.id.go_pk_btn);
		mGoPkBtn.setOnClickListener(this);
		mView=(ImageView) findViewById(R.id.view_img);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_pk_btn:
			Intent it =new Intent(TaskGuideActivity.this,FindSongMainActivity.class);
			it.putExtra("findsong_from_key", 2);
			startActivity(it);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int width=mView.getWidth();
		// Keeps the image at a 320:300 width-to-height ratio based on its laid-out width. For
		// example, 640 px wide gives 640*300/320 = 600 px high. This runs on every focus change,
		// whether focus is gained or lost.
		int realHeight=width*300/320;
		ViewGroup.LayoutParams param = mView
				.getLayoutParams();
		param.height=realHeight;
		param.width = width;
		mView.setLayoutParams(param);
	}
}
