package cn.weldabex.logic.friend.model;

/**
 * 好友列表项简单对象
 */
public class FriendSimpleItem {
	// 昵称
	public String name;
	// 头像Url
	public String avatar;
	// 在线情况
	public String status;
	// 时间
	public String time;
	// 扩展参数
	public String extra;
}
