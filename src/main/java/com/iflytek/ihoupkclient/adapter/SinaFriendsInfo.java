/*
 * Holds one friend's display name and avatar URL for SinaFriendsAdapter rows.
 */
package com.iflytek.ihoupkclient.adapter;

public class SinaFriendsInfo
{
	public String	name;
	public String	headUrl;
}
