/*
 * Holds one kick-hall pairing: the pair id, the hoster and kicker ids, and the contested work with
 * its number, cover id, name, singer name and logo url.
 */
package cn.weldabex.logic.kickhall.model;

public class KickhallPair {

	private String pairId;
	private String hosterId;
	private String kickerId;
	
	private String resourceNo;
	private String coverId;
	private String resourceName;
	private String singerName;
	private String logoUrl;
	/**
	 * Every field starts null and is filled only through the setters; no constructor takes values.
	 */
	public String getKickerId() {
		return kickerId;
	}
	public void setPairId(String pairId) {
		this.pairId = pairId;
	}
	public String getResourceNo() {
		return resourceNo;
	}
	public void setHosterId(String hosterId) {
		this.hosterId = hosterId;
	}
	public String getResourceName() {
		return resourceName;
	}
	public void setKickerId(String kickerId) {
		this.kickerId = kickerId;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public void setResourceNo(String resourceNo) {
		this.resourceNo = resourceNo;
	}
	public void setCoverId(String coverId) {
		this.coverId = coverId;
	}
	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	
	
}
