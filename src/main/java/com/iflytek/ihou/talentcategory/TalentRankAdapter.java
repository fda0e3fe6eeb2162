/*
 * Binds a list of TalentRow objects, each holding up to three channels, to the talem_category_row
 * layout. getView inflates a row or reuses one with its holder, and shows the middle and bottom
 * marks only for filled slots. It then attaches fresh slot click listeners that read the adapter's
 * mode and row position, and calls bindViewHolder to load avatars and names. The first two rows
 * prefix each name with a highlighted rank number.
 */
package com.iflytek.ihou.talentcategory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ihoupkclient.R;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

public class TalentRankAdapter extends BaseAdapter
{
	Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * This is a raw list, and every element is cast to TalentRow, so any other element type fails
	 * at bind or click time.
	 */
	List items = null;
	private ImageFetcher imageFetcher = null;
	/**
	 * The slot click listeners read this value, and "0" and "1" select their two behaviours.
	 */
	String mode = "";
	
	public TalentRankAdapter(Context context, List items, ImageFetcher imageFetcher, String mode)
	{
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = items;		
		this.imageFetcher = imageFetcher;
		this.mode = mode;
	}

	/**
	 * Only slots that hold a channel are filled; for a null slot the views keep whatever they
	 * showed before.
	 */
	public void bindViewHolder(TalentRow row, TalentCategoryViewHolder holder, int position)
	{
		if(null != row.first)
		{
			// The avatar is fetched with getChannelName. The second slot uses the round-image
			// loader, while the first and third use the plain one.
			imageFetcher.loadBackgroundImage(row.first.getChannelName(), holder.firstAvatar);
			
			//前两行显示名次（6~11），名次数字高亮
			if(position < 2)
			{
				// The rank is 6 + position * 3 + slot, so row 0 reads 6, 7, 8 and row 1 reads 9,
				// 10, 11. Here the first slot gets 6 or 9.
				SpannableString spannedMsg = new SpannableString(6 + position * 3 + 0 + "." + row.first.getLogoUrl());
				spannedMsg.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe31f")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.firstName.setText(spannedMsg);
			}
			else
			{
				holder.firstName.setText(row.first.getLogoUrl());
			}
		}
		
		if(null != row.second)
		{
			imageFetcher.loadBackgroundRoundImage(row.second.getChannelName(), holder.secondAvatar);
			
			if(position < 2)
			{
				SpannableString spannedMsg = new SpannableString(6 + position * 3 + 1 + "." + row.second.getLogoUrl());
				int longth = 2;
				// The highlight covers the rank digits: row 0 shows "7." and needs one character,
				// while row 1 shows "10." and needs two.
				if(position == 0)
					longth = 1;
				
				
				spannedMsg.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe31f")), 0, longth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.secondName.setText(spannedMsg);
			}
			else
			{
				holder.secondName.setText(row.second.getLogoUrl());
			}
		}

		if(null != row.third)
		{
			imageFetcher.loadBackgroundImage(row.third.getChannelName(), holder.thirdAvatar);
			
			if(position < 2)
			{
				SpannableString spannedMsg = new SpannableString(6 + position * 3 + 2 + "." + row.third.getLogoUrl());
				int longth = 2;
				// The same rule applies to the third slot: "8." takes one character and "11."
				// takes two.
				if(position == 0)
					longth = 1;
				
				
				spannedMsg.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe31f")), 0, longth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.thirdName.setText(spannedMsg);
			}
			else
			{
				holder.thirdName.setText(row.third.getLogoUrl());
			}
		}
	}

	@Override
	public int getCount() 
	{
		return items.size();
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public Object getItem(int arg0) 
	{
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) 
	{
		return arg0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup arg2) 
	{
		TalentCategoryViewHolder holder;
		// A new view gets a holder stored as its tag, and a recycled view reuses it, so the
		// findViewById lookups run once per inflated view.
		if (view == null) 
		{
			view = inflater.inflate(R.layout.talem_category_row, null);
			holder = new TalentCategoryViewHolder(this);
			holder.firstAvatar = (ImageView)view.findViewById(R.id.item_top_avatar);
			holder.firstName = (TextView)view.findViewById(R.id.item_top_nick_name);
			holder.secondAvatar = (ImageView)view.findViewById(R.id.item_middle_avatar);
			holder.secondName = (TextView)view.findViewById(R.id.item_middle_nick_name);
			holder.thirdAvatar = (ImageView)view.findViewById(R.id.item_bottom_avatar);
			holder.thirdName = (TextView)view.findViewById(R.id.item_bottom_nick_name);
			holder.secondMark = view.findViewById(R.id.middle_mark);
			holder.thirdMark = view.findViewById(R.id.bottom_mark);
			
			view.setTag(holder);
		} 
		else
		{
			holder = (TalentCategoryViewHolder) view.getTag();
		}
		if(((TalentRow)items.get(position)).second != null)
		{
			holder.secondMark.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.secondMark.setVisibility(View.INVISIBLE);
		}
		
		if(((TalentRow)items.get(position)).third != null)
		{
			holder.thirdMark.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.thirdMark.setVisibility(View.INVISIBLE);
		}
		
		// Listeners are replaced on every bind because a recycled view may now show a different
		// position.
		holder.firstAvatar.setOnClickListener(new FirstSlotClickListener(this, position));
		holder.secondAvatar.setOnClickListener(new SecondSlotClickListener(this, position));
		holder.thirdAvatar.setOnClickListener(new ThirdSlotClickListener(this, position));
		bindViewHolder((TalentRow)items.get(position), holder, position);
		return view;
	}
}
