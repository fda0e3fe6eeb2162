package cn.weldabex.logic.friend.model;

import java.util.ArrayList;

/**
 * 好友列表接口返回结构对象
 */
public class FriendListResult {
	// 好友列表
	public ArrayList friends;
	// 好友分组
	public FriendGroup group;
}
