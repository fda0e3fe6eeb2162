/*
 * Plain holder of a work's cover id, song name and file uri.
 */
package com.iflytek.challenge.entity;


public class MyWork {
	public String coverId;
	public String songName;
	public String fileUri;
}
