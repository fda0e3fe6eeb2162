/*
 * Extends the singer model with ranking data: rank, hot score, vote and replay counts, a display
 * label and a total score. KickhallSongInfoModel builds on this class and exposes totalScore again
 * through getPoints.
 */
package cn.weldabex.logic.kickhall.model;

public class KickhallRankModel extends KickhallSingerModel{
	private int rank;
	
	private int hotScore;
	
	private int voteCount;
	
	private String rankLabel;
	
	private int replayCount=0;
	
	/**
	 * totalScore is text that defaults to "0", while the other counts are ints that start at 0.
	 */
	private String totalScore ="0";

	public void setRank(int rank) {
		this.rank = rank;
	}



	public void setHotScore(int hotScore) {
		this.hotScore = hotScore;
	}



	public void setVoteCount(int voteCount) {
		this.voteCount = voteCount;
	}



	public int getRank() {
		
		return rank;
	}

	public void setReplayCount(int replayCount) {
		this.replayCount = replayCount;
	}



	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	


	public int getHotScore() {
		
		return hotScore;
	}

	public void setRankLabel(String rankLabel) {
		this.rankLabel = rankLabel;
	}

	

	public int getVoteCount() {
		
		return voteCount;
	}

	public int getReplayCount() {
		
		return replayCount;
	}

	public String getTotalScore() {
		
		return totalScore;
	}

	public String getRankLabel() {
		
		return rankLabel;
	}
	
	
}
