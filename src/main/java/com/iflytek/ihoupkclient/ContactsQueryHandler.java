/*
 * Turns an asynchronous contacts query result into setting items for the contacts list screen.
 * Each cursor row yields one item: column 1 is the title and column 2 is the number subtitle.
 * Column 3, passed through the activity's getAlpha, fills the icon field. The adapter is set only
 * when rows exist, and any non-null cursor is closed.
 */
package com.iflytek.ihoupkclient;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.iflytek.http.request.entity.SettingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步的加载联系人
 */
class ContactsQueryHandler extends AsyncQueryHandler {
	final ContractsListActivity activity;

	public ContactsQueryHandler(ContractsListActivity activity, ContentResolver cr) {
		super(cr);
		this.activity = activity;
	}

	/**
	 * 对返回来的联系人进行处理
	 *
	 * @param cookie
	 *            the cookie object that's passed in from AsyncQueryHandler's
	 *            startQuery
	 * @param cursor
	 */
	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		if (cursor != null && cursor.getCount() > 0) {
			List<SettingItem> items = new ArrayList<SettingItem>();
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				SettingItem item = new SettingItem();
				cursor.moveToPosition(i);
				String name = cursor.getString(1);
				String number = cursor.getString(2);
				String str = cursor.getString(3);
				// A leading +86 is stripped, so "+86123" is shown as "123".
				if (number.startsWith("+86")) {
					item.setTitle(name);
					item.setSubtitle(number.substring(3));
					item.setIconUrl(activity.getAlpha(str));
				} else {
					item.setTitle(name);
					item.setSubtitle(number);
					item.setIconUrl(activity.getAlpha(str));
				}

				items.add(item);
			}
			if (items.size() > 0) {
				activity.setAdapter(items);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}
}
