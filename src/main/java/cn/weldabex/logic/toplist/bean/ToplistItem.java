/*
 * Holds one entry of a ranked list: an integer rank plus string fields filled through setters,
 * with getters for some of them.
 */
package cn.weldabex.logic.toplist.bean;

public class ToplistItem {
	/**
	 * Stays 0 until setRank is called, so an item that is never ranked reads as rank 0.
	 */
	private int rank = 0;
	private String title;
	private String subtitle;
	private String imageUrl;
	private String author;
	private String description;
	private String date;
	private String link;
	private String cover;
	private String extra;
	private String tag;
	private String label;

	public String getTitle() {
		return title;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getAuthor() {
		return author;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCover() {
		return cover;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getExtra() {
		return extra;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTag() {
		return tag;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getRank() {
		return rank;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * coverId, id, roomId and sp have no getters. Being package-private, they can be read directly
	 * only by code in this package.
	 */
	String coverId;

	public void setCoverId(String coverId) {
		this.coverId = coverId;
	}

	String id;

	public void setId(String id) {
		this.id = id;
	}

	String roomId;

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	int sp;

	public void setSp(int sp) {
		this.sp = sp;
	}

	/**
	 * Of the package-private fields, url alone has a public getter.
	 */
	String url;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
