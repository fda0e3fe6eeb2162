package com.iflytek.http.request.entity;

/**
 * One item of a paged list (program covers, messages): who, what and where to show it.
 */
public class ListItem {
	/**
	 * One class serves several list kinds, so unset fields stay null; sortNo and totalScore are
	 * strings too.
	 */
	public String author;
	public String authorId;
	public String avatar;
	public String coverId;
	public String createTime;
	public String description;
	public String fourStar;
	public String id;
	public String imageUrl;
	public String messageCode;
	public String name;
	public String nickName;
	public String remark;
	public String resourceName;
	public String resourceNo;
	public String sortNo;
	public String totalScore;
	public String type;
	public String url;
	public String userHashId;
}
