package com.iflytek.http.request.xml;

import java.util.List;

/**
 * 分页返回结果
 */
public class PagedEntity extends ReturnStatus{

	/**
	 * 列表项
	 */
	public List items;
	
	/**
	 * 列表项总数
	 */
	public int totalCount;
}
