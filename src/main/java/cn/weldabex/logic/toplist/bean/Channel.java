package cn.weldabex.logic.toplist.bean;

/**
 * All values are stored as strings. Several fields start with non-null defaults so their getters
 * avoid returning null.
 */
public class Channel {
	
	private String channelNo;//频道号
	private String channelName;//频道名称
	private String logoUrl;//频道图片URL
	private String subtitle; // 频道的副标题
	/**
	 * viewerCount, onlineCount, hostName and remark default to "", while sort and status default
	 * to "0". channelNo, channelName, logoUrl, subtitle, extra and region start as null.
	 */
	private String viewerCount = "";//频道观看人数
	private String onlineCount = "";//在线观看人数
	private String extra;
	private String hostName = "";//频道主持人
	private String region;//区域
	private String sort = "0";//分类
	private String status = "0";//状态
	private String remark = "";//备注
	
	
	/**
	 * 获取频道号
	 * @return 频道号
	 */
	public String getChannelNo() {
		return channelNo;
	}
	
	/**
	 * 设定频道号
	 * @param channelNo 频道号
	 */
	public void setChannelNo(String channelNo) {
		this.channelNo = channelNo;
	}
	
	/**
	 * 获取频道名称
	 * @return 频道名称
	 */
	public String getChannelName() {
		return channelName;
	}
	
	/**
	 * 设定频道名称
	 * @param channelName 频道名称
	 */
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	
	/**
	 * 获取频道图片URL
	 * @return 频道图片URL
	 */
	public String getLogoUrl() {
		return logoUrl;
	}
	
	/**
	 * 设定频道图片URL
	 * @param logoUrl 频道图片URL
	 */
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	
	/**
	 * 获取频道观看人数
	 * @return 频道观看人数
	 */
	public String getViewerCount() {
		return viewerCount;
	}
	/**
	 * subtitle, extra and region have setters but no getters in this class.
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	/**
	 * 获取频道在线观看人数
	 * @return 频道在线人数
	 */
	public String getOnlineCount() {
		return onlineCount;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	/**
	 * 获取频道主持人
	 * @return 频道主持人
	 */
	public String getHostName() {
		return hostName;
	}
	
	/**
	 * 设定区域
	 * @param region 区域
	 */
	public void setRegion(String region) {
		this.region = region;
	}
	
	/**
	 * 获取分类
	 * @return 分类
	 */
	public String getSort() {
		return sort;
	}
	
	/**
	 * 设定频道观看人数
	 * @param viewerCount 频道观看人数
	 */
	public void setViewerCount(String viewerCount) {
		this.viewerCount = viewerCount;
	}
	
	/**
	 * 获取备注
	 * @return 备注
	 */
	public String getRemark() {
		return remark;
	}
	
	/**
	 * 设定频道在线人数
	 * @param onlineCount 频道在线人数
	 */
	public void setOnlineCount(String onlineCount) {
		this.onlineCount = onlineCount;
	}
	
	/**
	 * 获取状态
	 * @return 状态
	 */
	public String getStatus() {
		return status;
	}
	
	/**
	 * 设定频道主持人
	 * @param hostName 频道主持人
	 */
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	
	/**
	 * 设定分类
	 * @param sort 分类
	 */
	public void setSort(String sort) {
		this.sort = sort;
	}
	
	/**
	 * 设定备注
	 * @param remark 备注
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	/**
	 * 设定状态
	 * @param status 状态
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	

	/**
	 * The home page's rankings reuse the channel fields (HomeListAdapter reads them so): avatar in
	 * channelName, user hash id in channelNo, nickname in logoUrl, cover id in viewerCount,
	 * resource no. in onlineCount, four and one stars in sort and status.
	 */
	public void setAvatar(String avatar) {
		this.channelName = avatar;
	}

	public void setCoverId(String coverId) {
		this.viewerCount = coverId;
	}

	public void setFourStar(String fourStar) {
		this.sort = fourStar;
	}

	String introduction;

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setNickName(String nickName) {
		this.logoUrl = nickName;
	}

	public void setOneStar(String oneStar) {
		this.status = oneStar;
	}

	public void setResourceNo(String resourceNo) {
		this.onlineCount = resourceNo;
	}

	String sex;

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUserHashId(String userHashId) {
		this.channelNo = userHashId;
	}

	String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
