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
    		if(((TalentRow)adapter.items.get(position)).secondEntry != null)
    		{
    			try
    			{
    				ChallengeApplication.mContext.appreciation_zan = Integer.valueOf(((TalentRow)adapter.items.get(position)).secondEntry.getSort());
    				ChallengeApplication.mContext.appreciation_cai = Integer.valueOf(((TalentRow)adapter.items.get(position)).secondEntry.getStatus());
    			}
    			catch (Exception e)
				{
					e.printStackTrace();
				}
    			PlayerManager.getInstance().
    			appreciateNetCover(((TalentRow)adapter.items.get(position)).secondEntry.getViewerCount(), 
    					((TalentRow)adapter.items.get(position)).secondEntry.getLogoUrl(), 
    					((TalentRow)adapter.items.get(position)).secondEntry.getOnlineCount(), adapter.context, 2);
    			Log.v("home", "当前用户昵称  = " + ((TalentRow)adapter.items.get(position)).secondEntry.getLogoUrl());
    		}
    	}
    	else if("1".equals(adapter.mode))
    	{
    		if(((TalentRow)adapter.items.get(position)).secondEntry != null)
    		{
    			Intent intent = new Intent(adapter.context, UserProfileActivity.class);
    			intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", ((TalentRow)adapter.items.get(position)).secondEntry.getChannelNo());
    			adapter.context.startActivity(intent);
    		}
    	}
	}
}
