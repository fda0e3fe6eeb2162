/*
 * Caches the avatar, summary and result views of one MemberListAdapter row.
 */
package cn.weldabex.ui.profile.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MemberHolder {
	ImageView avatar;
	TextView nameText;
	TextView scoreText;

	final MemberListAdapter owner;

	MemberHolder(MemberListAdapter memberlistadapter) {
		this.owner = memberlistadapter;
	}

}
