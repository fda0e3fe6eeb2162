package com.iflytek.http.request;

/**
 * 
 */
public class UnicomRankItem {
	public String cover;
	public String nickname;
	public String rank;
	public String score;
	public String selected;
	public String title;
	public String workNumber;
}
