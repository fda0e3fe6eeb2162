/*
 * Adds a title, a round and a term to the base model's hoster, kicker, score and status fields.
 */
package cn.weldabex.logic.kickhall.model;

public class KickhallRecordModel  extends KickhallBaseModel{

	private String title;
	
	private int round;
	
	private int term;

	public void setRound(int round) {
		this.round = round;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTerm(int term) {
		this.term = term;
	}
	
	
}
