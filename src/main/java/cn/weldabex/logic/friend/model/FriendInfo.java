/*
 * Holds a friend's profile as plain fields, such as nickname, sex, city, signature, hobby, home
 * town and school, with an int age. Callers fill the fields through setters and read them back
 * through getters. No value is checked or changed on the way in or out. Every String starts null,
 * age starts at 0 and online starts false.
 */
package cn.weldabex.logic.friend.model;

/**
 * 好友详细资料对象
 */
public class FriendInfo {
	/**
	 * Stays 0 until setAge runs. setAge does no range check, so any int, including a negative one,
	 * is stored exactly as given.
	 */
	private int age;
	// 昵称
	private String nickName;
	// 头像
	private String avatarUrl;
	// 性别
	private String sex;
	// 城市
	private String city;
	// 生日
	private String birthday;
	// 签名
	private String signature;
	// 爱好
	private String hobby;
	// 故乡
	private String location;
	// 学校
	private String school;
	// 备注
	private String remark;

	// 好友在线状态
	private boolean online = false;

	/**
	 * @return the age
	 */
	public int getAge() {
		return age;
	}

	/**
	 * @param age
	 *            the age to set
	 */
	public void setAge(int age) {
		this.age = age;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setSex(String sex) {
		// Free text stored as given, with no check on its value; null is accepted.
		this.sex = sex;
	}

	public String getSex() {
		return sex;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
