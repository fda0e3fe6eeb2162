/*
 * Groups the sections of one list page: several item lists plus a title and footer, which start as
 * empty strings. Every list is created empty at construction and has no setter, so no list getter
 * returns null.
 */
package cn.weldabex.logic.toplist.bean;

import java.util.ArrayList;

public class ToplistPage {

	/**
	 * These lists have no setters. A caller fills a section by adding to the list its getter
	 * returns, since each getter hands out one of the page's own ArrayList fields.
	 */
	private ArrayList topItems = new ArrayList();
	private ArrayList newItems = new ArrayList();
	private ArrayList hotItems = new ArrayList();
	private ArrayList featuredItems = new ArrayList();
	private ArrayList recentItems = new ArrayList();
	
	private ArrayList bannerItems = new ArrayList();
	
	private String title = "";
	private String footer = "";

	public ArrayList getTopItems() {
		return topItems;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList getNewItems() {
		return hotItems;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public ArrayList getHotItems() {
		return featuredItems;
	}

	public ArrayList getFeaturedItems() {
		return recentItems;
	}
	public ArrayList getRecentItems() {
		return newItems;
	}

	public ArrayList getBannerItems() {
		return bannerItems;
	}

	public String getTitle() {
		return title;
	}

	public String getFooter() {
		return footer;
	}

	

	/**
	 * The package-private lists work like the private ones above: they are created empty and
	 * filled by callers through their getters.
	 */
	ArrayList banners = new ArrayList();

	public ArrayList getBanners() {
		return banners;
	}

	ArrayList battleChannels = new ArrayList();

	public ArrayList getBattleChannels() {
		return battleChannels;
	}

	ArrayList kickItems = new ArrayList();

	public ArrayList getKickItems() {
		return kickItems;
	}

	ArrayList newcomerChannels = new ArrayList();

	public ArrayList getNewcomerChannels() {
		return newcomerChannels;
	}

	ArrayList popularChannels = new ArrayList();

	public ArrayList getPopularChannels() {
		return popularChannels;
	}

	ArrayList rooms = new ArrayList();

	public ArrayList getRooms() {
		return rooms;
	}

	String newcomerProgramNo;

	public void setNewcomerProgramNo(String newcomerProgramNo) {
		this.newcomerProgramNo = newcomerProgramNo;
	}

	String popularProgramNo;

	public void setPopularProgramNo(String popularProgramNo) {
		this.popularProgramNo = popularProgramNo;
	}
}
