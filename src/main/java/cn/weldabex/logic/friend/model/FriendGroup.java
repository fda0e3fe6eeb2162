package cn.weldabex.logic.friend.model;

/**
 * 好友分组
 */
public class FriendGroup {
	// 好友分组名称
	public String groupName;
	// 好友分组人数
	public int groupCount;
	// 好友分组ID
	public String groupId;
}
