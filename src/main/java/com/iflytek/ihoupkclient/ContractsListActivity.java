/*
 * Shows the device's phone contacts in an alphabet-indexed layout and lets the user text an invite
 * to the ones selected there. onCreate starts an asynchronous query of phone rows through
 * ContactsQueryHandler, which is built with this activity and the content resolver. setAdapter
 * hands a contact list to the layout together with a map from each group label to the position
 * where its run begins. The right title button reads the selected numbers from the layout's
 * adapter, builds the invite text and opens the system SMS composer.
 */
package com.iflytek.ihoupkclient;

import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.findsong.view.AlphaBetLayout;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.entity.SettingItem;
import com.iflytek.ihou.app.App;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 联系人列表界面
 *
 */
public class ContractsListActivity extends BaseActivity {

	private AlphaBetLayout mAlphaBetLayout;
	private AsyncQueryHandler asyncQuery;
	private String phoneNums;

	/**
	 * Returns the upper-cased first character of the trimmed string when it is an ASCII letter,
	 * otherwise "#". For example " bob" gives "B", while a name starting with a digit or a Chinese
	 * character, an empty string or null all give "#".
	 */
	final String getAlpha(String str) {
		if (str == null) {
			return "#";
		}

		if (str.trim().length() == 0) {
			return "#";
		}

		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

	private void intiTitle() {
		this.setTitleLabel(R.string.title_contracts_list);
		this.setLButton(getString(R.string.gl_back),
				R.drawable.bt_selector_back);
		this.setRButton(R.string.invite, R.drawable.bt_selector_share);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contracts_list);

		intiTitle();

		// 获取手机通讯录中的数据
		mAlphaBetLayout = (AlphaBetLayout) findViewById(R.id.contract_layout);
		asyncQuery = new ContactsQueryHandler(this, getContentResolver());
		// Rows come back ordered by the localized sort key, so contacts arrive already grouped by
		// initial.
		Uri uri = Uri.parse("content://com.android.contacts/data/phones");
		String[] projection = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
				Phone.SORT_KEY_PRIMARY };
		asyncQuery.startQuery(0, null, uri, projection, null, null,
				"sort_key COLLATE LOCALIZED asc");
	}

	/**
	 * With no invite code a fixed message is sent, otherwise the code is formatted into the
	 * message template. Any exception thrown while doing this ends the click silently.
	 */
	@Override
	protected void onRButtonClick() {

		try {
			// 获取手机号，并调用系统短信发送短信
			phoneNums = mAlphaBetLayout.getContractsAdapter()
					.getSelectedPhoneNum();

			String inviteCode = App.getInviteCode();

			String msgBody = null;
			if (TextUtils.isEmpty(inviteCode)) {
				msgBody = getString(R.string.msg_body_empty);
			} else {
				msgBody = String.format(getString(R.string.msg_body), inviteCode);
			}

			sendSMS(phoneNums, msgBody);

		} catch (Exception e) {
		}
	}

	/**
	 * An empty number string shows a toast asking for at least one contact. Otherwise the whole
	 * string goes into a smsto: URI and the body goes into the sms_body extra.
	 */
	private void sendSMS(String phoneNums, String smsBody) {

		if (TextUtils.isEmpty(phoneNums)) {
			ToastHelper.showTextToast(this, "请选择至少一个联系人");
		} else {
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("smsto:" + phoneNums));
			sendIntent.putExtra("sms_body", smsBody);
			startActivity(sendIntent);
		}
	}

	/**
	 * Each item's getIconUrl value is used as its group label and must be non-null, because equals
	 * is called on it. An index is recorded only where the label differs from the previous item's
	 * label. Labels A, A, B, B, C give {A:0, B:2, C:4}. If a label reappears later in the list,
	 * its entry is overwritten with the later position.
	 */
	final void setAdapter(List contracts) {
		mAlphaBetLayout.setContracts(contracts);
		int size = contracts.size();
		HashMap<String, Integer> indexMap = new HashMap<String, Integer>();
		for (int i = 0; i < size; i++) {
			SettingItem current = (SettingItem) contracts.get(i);
			String currentIcon = current.getIconUrl();
			String lastIcon = "";
			if (i > 0) {
				SettingItem last = (SettingItem) contracts.get(i - 1);
				lastIcon = last.getIconUrl();
			}
			if (!currentIcon.equals(lastIcon)) {
				indexMap.put(currentIcon, i);
			}
		}
		mAlphaBetLayout.setLetterIndex(indexMap);
	}

}
