/*
 * Reuses the rank-list row binding from RankListDetailAdapter, then hides the mId view and gives
 * the user tile a 10 dp left margin. Data and click handling come from the superclass.
 */
package com.iflytek.ihoupkclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.util.DensityUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

public class FunsListAdapter extends RankListDetailAdapter
{

	public FunsListAdapter(Context context, List rankRewardInfos, ImageFetcher imageFetcher,
			RankListDetailAdapter.InternalViewClickListener listener)
	{
		super(context, rankRewardInfos, imageFetcher, listener);

	}

	@Override
	protected void prepareViewsInHolder(int position, RankListDetailAdapter.ViewHolder holder)
	{
		// The superclass binds the row first, so the hiding and margin change below override
		// whatever it set on these views.
		super.prepareViewsInHolder(position, holder);
		holder.mId.setVisibility(View.GONE);

		ViewGroup.LayoutParams ll = holder.mUserTile.getLayoutParams();
		// The margin is applied only when the tile's params support margins; other params are left
		// as they are. dip2px turns 10 dp into pixels for the screen density.
		if (ll != null && ll instanceof ViewGroup.MarginLayoutParams)
		{
			ViewGroup.MarginLayoutParams l = (ViewGroup.MarginLayoutParams) ll;
			l.setMargins(DensityUtil.dip2px(mContext, 10), 0, 0, 0);
			holder.mUserTile.setLayoutParams(l);
		}
	}

}
