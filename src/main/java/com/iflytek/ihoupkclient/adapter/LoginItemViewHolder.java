/*
 * Holds an icon and a label view for the LoginItemAdapter that created it.
 */
package com.iflytek.ihoupkclient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LoginItemViewHolder
{
	ImageView iconView;
	TextView labelText;
	
	final LoginItemAdapter adapter;
	
	LoginItemViewHolder(LoginItemAdapter adapter)
	{
		this.adapter = adapter;
	}
}
