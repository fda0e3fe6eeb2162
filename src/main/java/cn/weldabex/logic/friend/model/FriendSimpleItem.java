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
	// 类型: "0" 关注, "1" 粉丝
	public String type;
	// 当前用户
	public String hosthashId;
	// 好友
	public String friendHashId;
	public String friendName;
	public String picUrl;
}
