package com.iflytek.http.request;

/**
 * One work of the unicom ranking list.
 */
public class UnicomRankItem {
	public String cover;
	public String nickname;
	public String rank;
	public String score;
	public boolean selected;
	public String title;
	public String workNumber;
}
