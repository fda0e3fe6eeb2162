package cn.weldabex.logic.kickhall.model;

/**
 * stage defaults to 1 rather than 0.
 */
public class KickhallSongInfoModel extends KickhallRankModel{
	private String kickHosterId;
	
	private int round;
	
	private int term;
	
	/**
	 * canKick has no setter, so it stays false, and toString always prints isCanKick=false.
	 */
	private boolean canKick;
	
	/**
	 * createTime has no setter and stays null; it is separate from the inherited createdTime.
	 */
	private String createTime;
	
	private int stage=1;

	public void setRound(int round) {
		this.round = round;
	}

	public void setTerm(int term) {
		this.term = term;
	}


	public void setKickHosterId(String kickHosterId) {
		this.kickHosterId = kickHosterId;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public String getKickHosterId() {
		return kickHosterId;
	}

	public int getRound() {
		return round;
	}

	public int getTerm() {
		return term;
	}

	public int getStage() {
		return stage;
	}

	@Override
	public String toString() {
		return "KickhallSongInfoModel [kickHosterID=" + kickHosterId
				+ ", round=" + round + ", term=" + term + ", isCanKick="
				+ canKick + ", createTime=" + createTime + "]";
	}

	

	
	
}
