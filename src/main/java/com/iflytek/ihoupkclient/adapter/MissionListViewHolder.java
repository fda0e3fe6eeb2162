/*
 * Caches the icon, status and badge images, five texts and an action button as public fields set
 * after construction; only the MissionListAdapter reference is fixed on creation.
 */
package com.iflytek.ihoupkclient.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class MissionListViewHolder
{
	final MissionListAdapter adapter;
	
	MissionListViewHolder(MissionListAdapter adapter)
	{		
		this.adapter = adapter;
	}
	
	public ImageView icon;
	public ImageView statusIcon;
	public ImageView badgeIcon;
	public TextView titleText;
	public TextView statusText;
	public TextView subtitleText;
	public TextView timeText;
	public TextView rewardText;
	public Button actionButton;
	
}
