/*
 * Holds up to three channels for one list row, and any slot may be null.
 */
package com.iflytek.ihou.talentcategory;

import cn.weldabex.logic.toplist.bean.Channel;

public class TalentRow 
{
	public Channel first = null;
	public Channel second = null;
	public Channel third = null;
}
