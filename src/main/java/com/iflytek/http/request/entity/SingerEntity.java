/*
 * Holds a singer as public string fields with no logic; each field starts as null and keeps only
 * what the code that builds it sets, so readers must allow for nulls.
 */
package com.iflytek.http.request.entity;

/**
 * A singer, from the song lists or the local resource database.
 */
public class SingerEntity {
	public String displayName;
	public String indexLetter;
	public String keyword;
	public String liteResourceNo;
	public String name;
	public String nameLetter;
	public String resourceFirstLetter;
	public String resourceName;
	public String resourceNo;
	public String searchKey;
	public String singerId;
	public String singerName;
	public String singerNo;
	public String singerType;
	public String sortKey;
	public String type;
	public String firstLetter;
	public String title;
}
