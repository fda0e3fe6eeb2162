package com.iflytek.ihou.talentcategory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one talent row: three slots with avatar and name, and the marks of the second and
 * third slots.
 */
class TalentCategoryViewHolder
{
	final TalentRankAdapter adapter;

	ImageView firstAvatar;
	TextView firstName;
	ImageView secondAvatar;
	TextView secondName;
	ImageView thirdAvatar;
	TextView thirdName;
	/**
	 * The first slot has no mark view; only the second and third have one.
	 */
	View secondMark;
	View thirdMark;

	TalentCategoryViewHolder(TalentRankAdapter adapter)
	{
		this.adapter = adapter;
	}
}
