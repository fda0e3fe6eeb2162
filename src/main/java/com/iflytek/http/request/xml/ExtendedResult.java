/*
 * Adds a boolean flag, two untyped maps and an optional OrderedProduct, null until set, to
 * ReturnStatus.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.OrderedProduct;

import java.util.HashMap;

/**
 *	附加返回结果状态实体类；
 *
 */
public class ExtendedResult extends ReturnStatus{
	
	public boolean flag;
	
	public HashMap itemMap = new HashMap();
	
	public OrderedProduct entity = null;
	
	public HashMap extraMap = new HashMap();
	
	
	
}
