/*
 * Holds one work's number, name, cover id and singer name together with a separate pkResourceNo,
 * each readable and writable through plain accessors. Unlike KickhallModel, which has the same
 * resourceNo and pkResourceNo pair, it is not Serializable and carries no rank, score or flags.
 */
package cn.weldabex.logic.kickhall.model;

public class KickhallSongModel {

	private String resourceNo;
	
	private String singerName;
	
	private String coverId;
	
	private String resourceName;
	
	private String pkResourceNo;

	public String getResourceNo() {
		return resourceNo;
	}

	public void setResourceNo(String resourceNo) {
		this.resourceNo = resourceNo;
	}

	public String getSingerName() {
		return singerName;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public String getCoverId() {
		return coverId;
	}

	public void setCoverId(String coverId) {
		this.coverId = coverId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getPkResourceNo() {
		return pkResourceNo;
	}

	public void setPkResourceNo(String pkResourceNo) {
		this.pkResourceNo = pkResourceNo;
	}
	
	
}
