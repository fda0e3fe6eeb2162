package com.iflytek.ihou.talentcategory;

import cn.weldabex.logic.toplist.bean.Channel;

public class TalentRow 
{
	public Channel firstEntry = null;
	public Channel secondEntry = null;
	public Channel thirdEntry = null;
}
