/*
 * Holds the fields shared by one kick-hall entry: the hoster and kicker ids, the hoster name, the
 * work number, an integer score and a result status string. Every field is private, so subclasses
 * add their own fields and reach these only through the public accessors.
 */
package cn.weldabex.logic.kickhall.model;

/**
 * Base for the singer, rank and record models. kickerName and createdTime have setters only, so
 * subclasses and callers cannot read them back through this class.
 */
public class KickhallBaseModel {

	private String hosterId;
	
	private String kickerId;
	
	private String hosterName;
	
	private String resourceNo;
	
	/**
	 * This is a primitive int, so an entry whose score was never set reads as 0 rather than as
	 * missing.
	 */
	private int score;
	
	/**
	 * Kept as text; this class applies no parsing or check to the value.
	 */
	private String resultStatus;
	
	private String kickerName;
	
	private String createdTime;

	public void setHosterId(String hosterId) {
		this.hosterId = hosterId;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setKickerId(String kickerId) {
		this.kickerId = kickerId;
	}

	public void setHosterName(String hosterName) {
		this.hosterName = hosterName;
	}

	public void setResourceNo(String resourceNo) {
		this.resourceNo = resourceNo;
	}

	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}

	public void setKickerName(String kickerName) {
		this.kickerName = kickerName;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public int getScore() {
		return score;
	}

	public String getHosterName() {
		return hosterName;
	}

	public String getHosterId() {
		return hosterId;
	}

	public String getKickerId() {
		return kickerId;
	}

	public String getResourceNo() {
		return resourceNo;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	
}
