/*
 * Lets the user invite a Sina Weibo friend. initView prefills the text box with a message naming
 * the friend as "@" plus the passed name, and includes the app's invite code when one exists. The
 * share button is wired to InviteShareClickListener, and share posts a given text through
 * ShareSDK's SinaWeibo platform, with ShareActionListener receiving the outcome. onCreate sets the
 * content view before initTitle and initView look up their views.
 */
package com.iflytek.ihoupkclient;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import cn.weldabex.ui.base.BaseActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.iflytek.ihou.app.App;

public class InviteDetailActivity extends BaseActivity {

	private String name;
	private Button btn;
	EditText mEditText;

	private void initTitle() {
		setTitleLabel(R.string.invite_detail_title);
		setLButton(getString(R.string.cancel), R.drawable.btn_cancel_selector);
	}

	private void initView() {
		mEditText = (EditText) findViewById(R.id.invite_detail_inputedittext);
		this.btn = ((Button) findViewById(R.id.invite_detail_share_button));
		btn.setOnClickListener(new InviteShareClickListener(this));
		this.name = ("@" + getIntent().getStringExtra("weibo_friends_name"));
		String content;
		// Two templates: one takes only the name, the other the invite code followed by the name
		// as format arguments.
		if (TextUtils.isEmpty(App.getInviteCode())) {
			content = String
					.format(getString(R.string.share_invite_without_code),
							this.name);
		} else {

			content = String.format(getString(R.string.share_invite_text),
					App.getInviteCode(), this.name);

		}
		this.mEditText.setText(content);

	}

	/**
	 * Posts content as a Weibo status; results are delivered to ShareActionListener, which is
	 * built with this activity.
	 */
	final void share(String content) {
		Platform.ShareParams params = new SinaWeibo.ShareParams();
		params.text = content;
		Platform sinaWeibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		sinaWeibo.setPlatformActionListener(new ShareActionListener(this));
		sinaWeibo.share(params);
	}

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.invite_detail_layout);
		initTitle();
		initView();
	}

}
