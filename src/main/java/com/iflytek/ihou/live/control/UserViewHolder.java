/*
 * Caches one user row's avatar, gender icon and name views for UserListAdapter.getView.
 */
package com.iflytek.ihou.live.control;

import android.widget.ImageView;
import android.widget.TextView;

class UserViewHolder {

	ImageView avatar; // 头像
	ImageView genderIcon; // 性别
	TextView nameText; // 用户名
	
	final UserListAdapter adapter;
	
	UserViewHolder(final UserListAdapter owner) {
		adapter = owner;
	}
}
