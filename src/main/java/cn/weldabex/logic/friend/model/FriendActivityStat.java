/*
 * Plain mutable holder for two counts of new PK activities. The setters store any value as given,
 * with no checks.
 */
package cn.weldabex.logic.friend.model;

/**
 * 好友新PK动态数
 */
public class FriendActivityStat {
	// 互粉好友的新PK动态数
	private int eachOtherFanNewPkCount;
	// 关注的人的新PK动态数
	private int followNewPkCount;

	public int getEachOtherFanNewPkCount() {
		return eachOtherFanNewPkCount;
	}

	public void setEachOtherFanNewPkCount(int eachOtherFanNewPkCount) {
		this.eachOtherFanNewPkCount = eachOtherFanNewPkCount;
	}

	public int getFollowNewPkCount() {
		return followNewPkCount;
	}

	public void setFollowNewPkCount(int followNewPkCount) {
		this.followNewPkCount = followNewPkCount;
	}
}
