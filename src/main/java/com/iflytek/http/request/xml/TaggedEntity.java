/*
 * Serializable holder pairing a label and value string with an ItemEntity.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.ItemEntity;

import java.io.Serializable;

public class TaggedEntity implements Serializable {
	public String label;
	public String value;
	public ItemEntity entity;
}
