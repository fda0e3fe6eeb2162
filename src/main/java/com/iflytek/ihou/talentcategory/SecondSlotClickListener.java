/*
 * Handles a tap on the middle channel of a ranking row according to adapter.mode. Mode "0" stores
 * the channel's sort and status as global counters, asks PlayerManager to show it and logs it.
 * Mode "1" opens that user's profile. Any other mode, or an empty slot, does nothing.
 */
package com.iflytek.ihou.talentcategory;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import cn.weldabex.ui.kickhall.manager.PlayerManager;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.ihou.app.ChallengeApplication;

class SecondSlotClickListener implements View.OnClickListener 
{
	final TalentRankAdapter adapter;
	final int position;
	
	SecondSlotClickListener(TalentRankAdapter adapter, int position) 
	{
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
    public void onClick(View arg0) 
    {
    	if("0".equals(adapter.mode))
    	{
    		if(((TalentRow)adapter.items.get(position)).second != null)
    		{
    			// If getSort or getStatus does not parse as an integer, the stack trace is printed
    			// and the counters keep their previous values, while the player call still runs.
    			try
    			{
    				ChallengeApplication.mContext.appreciation_zan = Integer.valueOf(((TalentRow)adapter.items.get(position)).second.getSort());
    				ChallengeApplication.mContext.appreciation_cai = Integer.valueOf(((TalentRow)adapter.items.get(position)).second.getStatus());
    			}
    			catch (Exception e)
				{
					e.printStackTrace();
				}
    			PlayerManager.getInstance().
    			appreciateNetCover(((TalentRow)adapter.items.get(position)).second.getViewerCount(), 
    					((TalentRow)adapter.items.get(position)).second.getLogoUrl(), 
    					((TalentRow)adapter.items.get(position)).second.getOnlineCount(), adapter.context, 2);
    			// Logs the slot's getLogoUrl value under the "home" tag, after the player call.
    			Log.v("home", "当前用户昵称  = " + ((TalentRow)adapter.items.get(position)).second.getLogoUrl());
    		}
    	}
    	else if("1".equals(adapter.mode))
    	{
    		if(((TalentRow)adapter.items.get(position)).second != null)
    		{
    			Intent intent = new Intent(adapter.context, UserProfileActivity.class);
    			// The channel number travels as the user hash id extra.
    			intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", ((TalentRow)adapter.items.get(position)).second.getChannelNo());
    			adapter.context.startActivity(intent);
    		}
    	}
	}
}
