package cn.weldabex.logic.toplist.bean;

/**
 * Room fields are package-private and all hold strings, including the counts, times and addresses.
 * Numeric parsing is left to the caller.
 */
public class Room {
	
	/**
	 * channelNo, hostName and endTime can be set but have no getter in this class. They can be
	 * read only directly from within the package.
	 */
	String roomNo;//房间号
	String channelNo;//频道
	String maxUserCount;//最大参与用户数
	String roomType;//房间类型
	String fmsAddr;//流媒体地址
	String serverAddr;//message server 地址
	String roomName;//房间名称
	String roomLogoUrl;//房间图片URL
	String hostName;//房间主持人
	String startTime;//房间开放起始时间
	String endTime;//房间开放结束时间
	/**
	 * description starts as "" and the two counts start as "0", so these getters return non-null
	 * values unless null is set.
	 */
	String description = "";//房间描述
	String viewerCount = "0";//房间观看人数
	String likeCount = "0";//点赞数量
	/**
	 * 获取房间号
	 * @return 房号
	 */
	public String getRoomNo() {
		return roomNo;
	}
	/**
	 * 设定房间号
	 * @param roomNo 房号
	 */
	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}
	/**
	 * 获取最大参与用户数
	 * @return 最大参与用户数
	 */
	public String getMaxUserCount() {
		return maxUserCount;
	}
	
	/**
	 * 设定频道号
	 * @param channelNo 频道号
	 */
	public void setChannelNo(String channelNo) {
		this.channelNo = channelNo;
	}
	
	/**
	 * 获取房间类型
	 * @return 房间类型
	 */
	public String getRoomType() {
		return roomType;
	}
	
	/**
	 * 设定最大参与用户量
	 * @param maxUserCount 参与用户量
	 */
	public void setMaxUserCount(String maxUserCount) {
		this.maxUserCount = maxUserCount;
	}
	/**
	 * 获取流媒体地址
	 * @return 流媒体地址
	 */
	public String getFmsAddr() {
		return fmsAddr;
	}
	
	/**
	 * 设置房间类型
	 * @param roomType  房间类型
	 */
	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}
	
	/**
	 * 获取message server 地址
	 * @return message server地址
	 */
	public String getServerAddr() {
		return serverAddr;
	}
	
	/**
	 * 设定流媒体地址
	 * @param fmsAddr 流媒体地址
	 */
	public void setFmsAddr(String fmsAddr) {
		this.fmsAddr = fmsAddr;
	}
	
	/**
	 * 获取房间图片
	 * @return 房间图片URL
	 */
	public String getRoomLogoUrl() {
		return roomLogoUrl;
	}
	
	/**
	 * 设定message server 地址
	 * @param serverAddr message server 地址
	 */
	public void setServerAddr(String serverAddr) {
		this.serverAddr = serverAddr;
	}
	
	/**
	 * 获取房间开放起始时间
	 * @return 起始时间
	 */
	public String getStartTime() {
		return startTime;
	}
	
	/**
	 * 设定房间图片
	 * @param roomLogoUrl 房间图片URL
	 */
	public void setRoomLogoUrl(String roomLogoUrl) {
		this.roomLogoUrl = roomLogoUrl;
	}
	
	/**
	 * 获取房间名称
	 * @return 房间名称
	 */
	public String getRoomName() {
		return roomName;
	}
	
	/**
	 * 设定房间主持人
	 * @param hostName 房间主持人
	 */
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	
	/**
	 * 获取房间描述
	 * @return 房间描述
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * 设定房间开放起始时间
	 * @param startTime 起始时间
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	/**
	 * 获取房间观看人数
	 * @return 观看人数
	 */
	public String getViewerCount() {
		return viewerCount;
	}
	
	/**
	 * 设定房间开放结束时间
	 * @param endTime 结束时间
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	/**
	 * 获取点赞量
	 * @return 点赞量
	 */
	public String getLikeCount() {
		return likeCount;
	}
	
	/**
	 * 设定房间名称
	 * @param roomName 房间名称
	 */
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	
	/**
	 * 设定房间描述
	 * @param description 房间描述
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * 设定房间观看人数
	 * @param viewerCount 房间观看人数
	 */
	public void setViewerCount(String viewerCount) {
		this.viewerCount = viewerCount;
	}
	
	/**
	 * 设定点赞量
	 * @param likeCount 点赞量
	 */
	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}
	
	


	/**
	 * The home page's covers reuse the room fields, as the week-song list does (HomeGridAdapter
	 * reads them so): resource no. in roomNo, song name in maxUserCount, singer's nickname in
	 * roomName, cover id in description, avatar in roomLogoUrl, four and one stars in viewerCount
	 * and likeCount.
	 */
	public void setAvatar(String avatar) {
		this.roomLogoUrl = avatar;
	}

	public void setCoverId(String coverId) {
		this.description = coverId;
	}

	public void setFourStar(String fourStar) {
		this.viewerCount = fourStar;
	}

	public void setNickName(String nickName) {
		this.roomName = nickName;
	}

	public void setOneStar(String oneStar) {
		this.likeCount = oneStar;
	}

	public void setResourceName(String resourceName) {
		this.maxUserCount = resourceName;
	}

	public void setResourceNo(String resourceNo) {
		this.roomNo = resourceNo;
	}

	String sex;

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSingerNo(String singerNo) {
		this.channelNo = singerNo;
	}

	String userHashId;

	public void setUserHashId(String userHashId) {
		this.userHashId = userHashId;
	}
}
