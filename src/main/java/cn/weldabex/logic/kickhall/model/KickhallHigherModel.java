/*
 * Carries one kick-hall match between a hoster and a kicker: the contested work, each side's hash
 * id, cover id, nickname, avatar, vote and replay counts, plus the result, status and free-text
 * fields. It is Serializable, so a whole match can be passed or stored as one object. It also
 * holds one raw list for each side, and this class does not fix their element type. Callers fill
 * the object through the setters, and toString renders most of its fields for logging.
 */
package cn.weldabex.logic.kickhall.model;

import java.io.Serializable;
import java.util.ArrayList;

public class KickhallHigherModel implements Serializable{
	
	private String id;  //成员Id
	private String kickHosterId; //踢馆作品Id
	private String resourceNo; //作品编号
	private String resourceName; //作品名称
	
	private String hosterHashId;  //馆主hashId
	private String hosterCoverId;  //馆主coverId
	private String hosterNickName;   // 馆主昵称
	private String hosterAvatar;   //馆主头像链接
	/**
	 * Counts are kept as strings and default to "0", so a count that was never set still shows as
	 * zero instead of null.
	 */
	private String hosterBevoteCount="0";  //馆主被推荐票数
	private String hosterBereplayCount="0";
	
	private String kickerHashId;   //踢馆者hashId
	private String kickerCoverId;  //踢馆者coverId
	private String kickerNickName; //踢馆者昵称
	private String kickerAvatar;  //踢馆者头像
	/**
	 * Kicker counts use the same string form and the same "0" default as the hoster's.
	 */
	private String kickerBevoteCount="0";
	private String kickerBereplayCount="0";
	
	private String createdTime;
	/**
	 * result, status, remark and notes start empty, so they can be compared or shown without a
	 * null check; the ids, names, avatars, createdTime and extra start null.
	 */
	private String result="";  //踢馆结果
	private String status="";
	
	/**
	 * This has only a setter here; its value shows up in toString.
	 */
	private String becommentCount="0";
	private String remark="";
	private String notes="";
	
	private String extra;
	
	/**
	 * Both lists start empty, so getHosterList and getKickerList return a list, not null, until a
	 * setter replaces one. The getters return the stored list itself, so adding to it changes this
	 * object.
	 */
	private ArrayList hosterList = new ArrayList();
	private ArrayList kickerList = new ArrayList();
	
	/**
	 * Stays false until setKicked is called.
	 */
	private boolean kicked=false;
	private String lastMessage;
	
	public String getId() {
		return id;
	}
	
	public void setLastMessage(String lastMessage){
		this.lastMessage=lastMessage;
	}
	
	public void setKicked(boolean kicked){
		this.kicked=kicked;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isKicked() {
		return kicked;
	}

	public String getKickHosterId() {
		return kickHosterId;
	}

	public void setKickHosterId(String kickHosterId) {
		this.kickHosterId = kickHosterId;
	}

	public String getResourceNo() {
		return resourceNo;
	}

	public void setResourceNo(String resourceNo) {
		this.resourceNo = resourceNo;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getHosterHashId() {
		return hosterHashId;
	}

	public void setHosterHashId(String hosterHashId) {
		this.hosterHashId = hosterHashId;
	}

	public String getHosterCoverId() {
		return hosterCoverId;
	}

	public void setHosterCoverId(String hosterCoverId) {
		this.hosterCoverId = hosterCoverId;
	}

	public String getHosterNickName() {
		return hosterNickName;
	}

	public void setHosterNickName(String hosterNickName) {
		this.hosterNickName = hosterNickName;
	}

	public String getHosterAvatar() {
		return hosterAvatar;
	}

	public void setHosterAvatar(String hosterAvatar) {
		this.hosterAvatar = hosterAvatar;
	}

	public String getHosterBevoteCount() {
		return hosterBevoteCount;
	}

	public void setHosterBevoteCount(String hosterBevoteCount) {
		this.hosterBevoteCount = hosterBevoteCount;
	}

	public String getKickerHashId() {
		return kickerHashId;
	}

	public void setKickerHashId(String kickerHashId) {
		this.kickerHashId = kickerHashId;
	}

	public String getKickerCoverId() {
		return kickerCoverId;
	}

	public void setKickerCoverId(String kickerCoverId) {
		this.kickerCoverId = kickerCoverId;
	}

	public String getKickerNickName() {
		return kickerNickName;
	}

	public void setKickerNickName(String kickerNickName) {
		this.kickerNickName = kickerNickName;
	}

	public String getKickerAvatar() {
		return kickerAvatar;
	}

	public void setKickerAvatar(String kickerAvatar) {
		this.kickerAvatar = kickerAvatar;
	}

	public String getKickerBevoteCount() {
		return kickerBevoteCount;
	}

	public void setKickerBevoteCount(String kickerBevoteCount) {
		this.kickerBevoteCount = kickerBevoteCount;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getHosterBereplayCount() {
		return hosterBereplayCount;
	}

	public void setHosterBereplayCount(String hosterBereplayCount) {
		this.hosterBereplayCount = hosterBereplayCount;
	}

	public String getKickerBereplayCount() {
		return kickerBereplayCount;
	}

	public void setKickerBereplayCount(String kickerBereplayCount) {
		this.kickerBereplayCount = kickerBereplayCount;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Lists the identity, per-side, count, result and status fields but leaves out remark,
		// notes, extra, the two lists, kicked and lastMessage; the id fields carry an upper-case
		// ID in their labels, such as kickHosterID.
		return "KickhallHigherModel [id=" + id + ", kickHosterID=" + kickHosterId
				+ ", resourceNo=" + resourceNo + ", resourceName="
				+ resourceName + ", hosterHashID=" + hosterHashId
				+ ", hosterCoverID=" + hosterCoverId + ", hosterNickName="
				+ hosterNickName + ", hosterAvatar=" + hosterAvatar
				+ ", hosterBevoteCount=" + hosterBevoteCount
				+ ", hosterBereplayCount=" + hosterBereplayCount
				+ ", kickerHashID=" + kickerHashId + ", kickerCoverID="
				+ kickerCoverId + ", kickerNickName=" + kickerNickName
				+ ", kickerAvatar=" + kickerAvatar + ", kickerBevoteCount="
				+ kickerBevoteCount + ", kickerBereplayCount="
				+ kickerBereplayCount + ", createdTime=" + createdTime
				+ ", result=" + result + ", status=" + status
				+ ", becommentCount=" + becommentCount + "]";
	}

	public ArrayList getHosterList() {
		return hosterList;
	}

	/**
	 * Stores the given list by reference in place of the default; passing null makes getHosterList
	 * return null.
	 */
	public void setHosterList(ArrayList hosterList) {
		this.hosterList = hosterList;
	}

	public void setBecommentCount(String becommentCount) {
		this.becommentCount = becommentCount;
	}

	public ArrayList getKickerList() {
		return kickerList;
	}

	/**
	 * Replaces the kicker list by reference, in the same way as setHosterList.
	 */
	public void setKickerList(ArrayList kickerList) {
		this.kickerList = kickerList;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getNotes() {
		return notes;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtra() {
		return extra;
	}

	
	
	
	
}
