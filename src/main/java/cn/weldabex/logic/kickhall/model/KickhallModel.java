/*
 * Describes one work in a kick-hall listing: its number and name, a pkResourceNo, the singer's
 * number, name and type, its rank and hot score, a logo url, a kick count, and the collected and
 * kick flags. It is Serializable, so a listing entry can be passed or stored whole. toString
 * prints every field, which makes it the fullest view of an entry for logging.
 */
package cn.weldabex.logic.kickhall.model;

import java.io.Serializable;

public class KickhallModel implements Serializable{
	private String currentPair;

	/**
	 * kickCount, rank, hotScore and singerType are primitive ints, so values that were never set
	 * read as 0.
	 */
	private int kickCount;

	private String resourceNo;

	private String pkResourceNo;

	private String resourceName;

	private String singerNo;

	private String singerName;

	private int singerType;

	private int rank;

	private int hotScore;

	private String logoUrl;

	private boolean collected;
	
	/**
	 * Both flags start false: collected through Java's default, kick through its initializer.
	 */
	private boolean kick=false;

	public String getResourceNo() {
		return resourceNo;
	}

	public void setKickCount(int kickCount) {
		this.kickCount = kickCount;
	}


	public void setCurrentPair(String currentPair) {
		this.currentPair = currentPair;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setSingerType(int singerType) {
		this.singerType = singerType;
	}

	public void setResourceNo(String resourceNo) {
		this.resourceNo = resourceNo;
	}

	public void setKick(boolean kick) {
		this.kick = kick;
	}

	public String getSingerName() {
		return singerName;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public int getSingerType() {
		return singerType;
	}

	

	public void setHotScore(int hotScore) {
		this.hotScore = hotScore;
	}

	public void setSingerNo(String singerNo) {
		this.singerNo = singerNo;
	}

	public int getRank() {
		return rank;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public int getHotScore() {
		return hotScore;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setPkResourceNo(String pkResourceNo) {
		this.pkResourceNo = pkResourceNo;
	}

	public String getPkResourceNo() {
		return pkResourceNo;
	}

	public boolean isCollected() {
		return collected;
	}

	public boolean isKick() {
		return kick;
	}

	@Override
	public String toString() {
		// The two flags are labelled isCollected and isKick, after their accessor names rather
		// than their field names.
		return "KickhallModel [currentPair=" + currentPair + ", kickCount="
				+ kickCount + ", resourceNo=" + resourceNo + ", pkResourceNo="
				+ pkResourceNo + ", resourceName=" + resourceName
				+ ", singerNo=" + singerNo + ", singerName=" + singerName
				+ ", singerType=" + singerType + ", rank=" + rank
				+ ", hotScore=" + hotScore + ", logoUrl=" + logoUrl
				+ ", isCollected=" + collected + ", isKick=" + kick + "]";
	}

	

	

	

}
