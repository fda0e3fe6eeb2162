/*
 * Holds one comment as the server returns it, every value a string, with its replies nested as
 * CommentEntity objects; the class is Serializable, so a whole comment tree can go through Java
 * serialization.
 */
package com.iflytek.comment.httpmanager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment on a work, with its replies.
 */
public class CommentEntity implements Serializable {
	public String appId;
	public String avatar;
	public String avatarUrl;
	public String content;
	public String createTime;
	public String floors;
	public String id;
	public String nickName;
	public String objectIdentity;
	public String parentId;
	public String replayId;
	public String replayNickName;
	public String replayUserHashId;
	public ArrayList<CommentEntity> replies = new ArrayList<CommentEntity>();
	public String replyCount;
	/**
	 * Field initializers run in order, so this is the very list created above; reassigning either
	 * field breaks the alias.
	 */
	public ArrayList<CommentEntity> replyList = replies; // the same list: callers use both names
	public String responseInfo;
	public String status;
	public String updateTime;
	public String userHashId;
	public String userIp;
}
