/*
 * Shows the invite screen with four options: search, Sina friends, QQ share and contacts. On
 * creation, with no invite code cached in App, it shows a progress dialog and requests a code for
 * the logged-in user's hash id, and InviteCodeCallback handles the reply. The QQ option builds its
 * share text from the cached code, if there is one.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.weldabex.share.ShareManager;
import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.xml.UserHashIdRequest;
import com.iflytek.ihou.app.App;

/**
 * 邀请好友：取得邀请码(InviteCodeCallback存入App)，再按方式邀请：
 * 搜索好友、新浪微博好友、分享给QQ好友、通讯录短信。
 */
public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friends);
		setTitleLabel(R.string.invite);
		setLButton(getString(R.string.user_cancel), R.drawable.back_icon);

		findViewById(R.id.search_layout).setOnClickListener(this);
		findViewById(R.id.sina_layout).setOnClickListener(this);
		findViewById(R.id.qq_layout).setOnClickListener(this);
		findViewById(R.id.contact_layout).setOnClickListener(this);

		// A code already cached in App skips both the progress dialog and the request.
		if (TextUtils.isEmpty(App.getInviteCode())) {
			showProgressDialog();
			RequestFactory.startRequest(new UserHashIdRequest(App.getLoginUserHashId()),
					ApiUrls.getInviteUserUrl(), true, true, new InviteCodeCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_layout:
			startActivity(new Intent(this, SearchFriendsActivity.class));
			break;
		case R.id.sina_layout:
			startActivity(new Intent(this, SinaFriendsActivity.class));
			break;
		case R.id.qq_layout:
			// With no code the text without a code is used. Otherwise the code fills the first
			// slot, and both formats get "" as their last argument.
			String text = TextUtils.isEmpty(App.getInviteCode()) ? String.format(
					getString(R.string.share_invite_without_code), "") : String.format(
					getString(R.string.share_invite_text), App.getInviteCode(), "");
			// The share gets this activity, the invite title and the built text, with every other
			// argument null.
			ShareManager.getInstance().shareNormal(this, null, getString(R.string.invite), text, null, null, null);
			break;
		case R.id.contact_layout:
			startActivity(new Intent(this, ContractsListActivity.class));
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
}
