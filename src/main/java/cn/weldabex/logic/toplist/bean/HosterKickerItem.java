package cn.weldabex.logic.toplist.bean;

/**
 * A kick hall on the home page: its hoster and its kicker with their works and votes.
 */
public class HosterKickerItem {
	public String hosterAvatar;
	public String hosterCoverPath;
	public String hosterHashId;
	public String hosterNickName;
	/**
	 * Counts are held as strings. Convert them before comparing or adding, or "10" sorts before
	 * "9".
	 */
	public String hosterReplayCount;
	public String hosterVoteCount;
	public String id;
	public String kickerAvatar;
	public String kickerCoverPath;
	public String kickerHashId;
	public String kickerNickName;
	public String kickerReplayCount;
	public String kickerVoteCount;
	public String resourceName;
	public String resourceNo;
	public String shareUrl;
}
