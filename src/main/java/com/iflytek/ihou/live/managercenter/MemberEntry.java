/*
 * Copies a challenge's id, name and counts into a member row when it is built. getScore does not
 * keep the score; it looks the challenge up again in ChallengeCache on every call.
 */
package com.iflytek.ihou.live.managercenter;

public class MemberEntry {
    public String userId;
    public String nickname;
    public int count;
    public int total;
    public long timestamp;
    public PkRecord pkRecord;

    public MemberEntry(ChallengeInfo info, PkRecord pk) {
        userId = info.challengeId;
        nickname = info.challengeName;
        count = info.currentCount;
        total = info.targetCount;
        pkRecord = pk;
    }

    /**
     * userId holds the challengeId copied in the constructor; if the cache has no entry for it,
     * the score is 0.
     */
    public int getScore() {
        ChallengeInfo info = ChallengeCache.getInstance().
                getChallenge(userId);
        return (info != null) ? info.getScore(): 0;
    }
}
