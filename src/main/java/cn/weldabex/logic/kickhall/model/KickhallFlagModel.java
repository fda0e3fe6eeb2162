/*
 * Describes one selectable work in a list by its number, singer name and cover id, along with the
 * selected and disabled flags the list uses to mark it.
 */
package cn.weldabex.logic.kickhall.model;

public class KickhallFlagModel{

	private String resourceNo;
	
	private String singerName;
	
	private String coverId;
	
	/**
	 * Both flags start false, so a new entry is enabled and not chosen until a setter says
	 * otherwise.
	 */
	private boolean selected;
	
	private boolean disabled=false;


	public String getResourceNo() {
		return resourceNo;
	}


	public void setResourceNo(String resourceNo) {
		this.resourceNo = resourceNo;
	}


	public void setSelected(boolean selected) {
		this.selected = selected;
	}


	public String getSingerName() {
		return singerName;
	}


	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}


	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}


	public String getCoverId() {
		return coverId;
	}


	public void setCoverId(String coverId) {
		this.coverId = coverId;
	}


	public boolean isSelected() {
		return selected;
	}


	public boolean isDisabled() {
		return disabled;
	}
	
}
