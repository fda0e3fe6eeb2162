/*
 * Carries one song entry for kick-hall lists, adding to the rank model a kick hoster id, round and
 * term, status, user hash id, image and cover urls, a cover name, praise, criticize and operate
 * counts, days and a stage. Several getters are second names for a field that has its own getter:
 * getChallengeState, getSongUrl, getRecordId, getZanCount, getCaiCount, getRounds and
 * getQueueCount. getName, getSongId and getPoints instead read inherited values.
 */
package cn.weldabex.logic.kickhall.model;

public class KickhallSongInfoModel extends KickhallRankModel{
	private String kickHosterId;
	
	private int round;
	
	private int term;
	
	private boolean canKick;
	
	private String createTime;
	
	/**
	 * Starts at 1, so getStage and getQueueCount report 1 for an entry whose stage was never set.
	 */
	private int stage=1;

	/**
	 * Status "0" is a queued entry, "1" activated, "2" singing; the friends list reads it as the
	 * challenge state.
	 */
	private String status;

	private String userHashId;

	private String imageUrl;

	/**
	 * The work's play address; the song list also hands it to the player as the song url.
	 */
	private String coverUrl;

	private String coverName;

	private int praiseCount;

	private int criticizeCount;

	private int operateCount;

	private int days;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the same field as getStatus, so setStatus changes both.
	 */
	public String getChallengeState() {
		return status;
	}

	public String getUserHashId() {
		return userHashId;
	}

	public void setUserHashId(String userHashId) {
		this.userHashId = userHashId;
	}

	public String getName() {
		return getHosterName();
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getSongUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getSongId() {
		return getCoverId();
	}

	public String getCoverName() {
		return coverName;
	}

	/**
	 * Returns coverName, so getRecordId and getCoverName always agree.
	 */
	public String getRecordId() {
		return coverName;
	}

	public void setCoverName(String coverName) {
		this.coverName = coverName;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public int getZanCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getCriticizeCount() {
		return criticizeCount;
	}

	public int getCaiCount() {
		return criticizeCount;
	}

	public void setCriticizeCount(int criticizeCount) {
		this.criticizeCount = criticizeCount;
	}

	public int getOperateCount() {
		return operateCount;
	}

	public void setOperateCount(int operateCount) {
		this.operateCount = operateCount;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getRounds() {
		return round;
	}

	/**
	 * SongRankAdapter stores the length of a merged queue run as the stage.
	 */
	public int getQueueCount() {
		return stage;
	}

	/**
	 * Returns the inherited totalScore string, which stays "0" until setTotalScore is called.
	 */
	public String getPoints() {
		return getTotalScore();
	}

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
		// Prints only kickHosterId, round, term, canKick and createTime; it includes none of the
		// inherited fields or the counts.
		return "KickhallSongInfoModel [kickHosterID=" + kickHosterId
				+ ", round=" + round + ", term=" + term + ", isCanKick="
				+ canKick + ", createTime=" + createTime + "]";
	}

	

	
	
}
