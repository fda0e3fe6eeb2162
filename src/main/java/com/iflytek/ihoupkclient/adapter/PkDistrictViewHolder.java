/*
 * Caches two divider views, two images and two texts; the widgets are assigned after construction,
 * the PkDistrictListAdapter at creation.
 */
package com.iflytek.ihoupkclient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PkDistrictViewHolder
{
	View topDivider;
	View bottomDivider;
	
	ImageView iconView;
	ImageView flagView;
	TextView nameText;
	TextView infoText;
	
	final PkDistrictListAdapter adapter;
	
	PkDistrictViewHolder(PkDistrictListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
