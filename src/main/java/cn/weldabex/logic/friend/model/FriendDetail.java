/*
 * Holds one friend's profile and list data as a serializable bean: identity (uid, hashId), display
 * text such as nickname, avatar and signature, and list position values (rank, ranking, score,
 * count). Callers set fields through setters, or write the public uid and selected directly, and
 * read them back through getters. getSongName is the only member that changes data when it is
 * read.
 */
package cn.weldabex.logic.friend.model;

import com.iflytek.util.StringUtil;

import java.io.Serializable;

/**
 * 好友详细资料
 */
public class FriendDetail implements Serializable {
	public String uid;
	private int rank;
	private int count;
	// 头像
	private String avatar;
	// 昵称
	private String nickName;
	// 城市
	private String city;
	// 签名
	private String signature;
	// 故乡
	private String location;
	private String songName;
	// 备注
	private String remark;
	// hash id
	private String hashId;
	
	public boolean selected = false;

	/**
	 * ranking and score start at -1 and keep that value until setRanking or setScore runs, so the
	 * getters can return -1 for a friend whose value was never set.
	 */
	private int ranking = -1; // 排名
	private int score = -1; // 得分
	
	// 我的好友 隐藏
	private boolean hidden = false;

	public String getHashId() {
		return hashId;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setHashId(String hashId) {
		this.hashId = hashId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setRanking(int ranking) {

		this.ranking = ranking;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setScore(int score) {

		this.score = score;
	}

	public void setCity(String city) {

		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public void setSignature(String signature) {

		this.signature = signature;
	}

	public String getSignature() {
		return signature;
	}

	public void setLocation(String location) {

		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	public void setSongName(String songName) {

		this.songName = songName;
	}

	/**
	 * Each call runs the stored name through StringUtil.replaceSongName and writes the result back
	 * into the field, so the next call starts from text that has already been replaced. A null
	 * name skips the call and is returned as null.
	 */
	public String getSongName() {
		if (songName != null) {
			songName = StringUtil.replaceSongName(songName);
		}
		return songName;
	}

	public void setRemark(String remark) {

		this.remark = remark;
	}

	public int getRanking() {
		return ranking;
	}

	public int getScore() {
		return score;
	}
}
