/*
 * Holds one parsed page: its Channel items and the server's total count.
 */
package com.iflytek.ihou.talentcategory;

import java.util.ArrayList;

/**
 * 榜单请求的解析结果
 */
public class TalentPageResult {
	public ArrayList items = new ArrayList();
	public long totalCount = 0;
}
