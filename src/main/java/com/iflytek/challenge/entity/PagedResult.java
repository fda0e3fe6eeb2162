/*
 * Holds one page of a paged reply, set through setters: the total count, a short page number and
 * page size, and an untyped item list that stays null until setItems is called.
 */
package com.iflytek.challenge.entity;

import java.util.List;

/**
 * 分页结果
 */
public class PagedResult {

	private int count;

	private short pageNo;

	private short pageSize;

	private List items;

	public void setCount(int count) {
		this.count = count;
	}

	public short getPageNo() {
		return pageNo;
	}

	public void setPageNo(short pageNo) {
		this.pageNo = pageNo;
	}

	public short getPageSize() {
		return pageSize;
	}

	public void setPageSize(short pageSize) {
		this.pageSize = pageSize;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}
}
