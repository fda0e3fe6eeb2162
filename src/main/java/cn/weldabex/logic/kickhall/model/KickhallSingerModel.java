/*
 * Adds the work's name and cover id, the singer name, a song number and a sort index to the base
 * model's fields. KickhallSongInfoModel inherits it through the rank model and returns coverId
 * again as its song id.
 */
package cn.weldabex.logic.kickhall.model;

public class KickhallSingerModel extends KickhallBaseModel{
	private String resourceName;
	
	private String coverId;
	
	private String singerName;
	
	private String songNo;
	
	private int sortIndex;
	
	public String getResourceName() {
		return resourceName;
	}
	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}
	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
	public String getCoverId() {
		return coverId;
	}
	public void setCoverId(String coverId) {
		this.coverId = coverId;
	}
	public String getSingerName() {
		return singerName;
	}
	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}
	public String getSongNo() {
		return songNo;
	}
	public void setSongNo(String songNo) {
		this.songNo = songNo;
	}
	
	
}
