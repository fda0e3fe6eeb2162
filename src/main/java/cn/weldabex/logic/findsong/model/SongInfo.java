/*
 * Holds the title, artist, album and url strings of one song as a plain serializable bean; every
 * field starts null and each setter stores its argument as given, with no checks.
 */
package cn.weldabex.logic.findsong.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SongInfo implements Serializable {

	private String title;
	private String artist;
	private String album;
	private String url;
	
	
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getArtist() {
		return artist;
	}
	public void setArtist(String artist) {
		this.artist = artist;
	}
	public String getAlbum() {
		return album;
	}
	public void setAlbum(String album) {
		this.album = album;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
