/*
 * Handles a tap on the first channel of a ranking row according to adapter.mode. Mode "0" stores
 * the channel's sort and status as global counters and asks PlayerManager to show it. Mode "1"
 * opens that user's profile. Any other mode, or an empty slot, does nothing.
 */
package com.iflytek.ihou.talentcategory;

import android.content.Intent;
import android.view.View;

import cn.weldabex.ui.kickhall.manager.PlayerManager;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.ihou.app.ChallengeApplication;

class FirstSlotClickListener implements View.OnClickListener 
{
	final TalentRankAdapter adapter;
	/**
	 * This is the row index captured when getView bound the view, and the row is looked up again
	 * in adapter.items on each tap.
	 */
	final int position;
	
	FirstSlotClickListener(TalentRankAdapter adapter, int position) 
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
    		if(((TalentRow)adapter.items.get(position)).first != null)
    		{
    			// If getSort or getStatus is not a number, the exception is printed and the
    			// counters keep their earlier values, but the player call below still runs.
    			try
    			{
    				ChallengeApplication.mContext.appreciation_zan = Integer.valueOf(((TalentRow)adapter.items.get(position)).first.getSort());
    				ChallengeApplication.mContext.appreciation_cai = Integer.valueOf(((TalentRow)adapter.items.get(position)).first.getStatus());
    			}
    			catch (Exception e)
				{
					e.printStackTrace();
				}
    			PlayerManager.getInstance().
    			appreciateNetCover(((TalentRow)adapter.items.get(position)).first.getViewerCount(), 
    					((TalentRow)adapter.items.get(position)).first.getLogoUrl(), 
    					((TalentRow)adapter.items.get(position)).first.getOnlineCount(), adapter.context, 2);
    		}
    	}
    	else if("1".equals(adapter.mode))
    	{
    		if(((TalentRow)adapter.items.get(position)).first != null)
    		{
    			Intent intent = new Intent(adapter.context, UserProfileActivity.class);
    			// The channel number is sent as the user hash id extra.
    			intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", ((TalentRow)adapter.items.get(position)).first.getChannelNo());
    			adapter.context.startActivity(intent);
    		}
    	}
	}
}
