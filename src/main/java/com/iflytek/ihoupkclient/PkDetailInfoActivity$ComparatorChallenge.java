package com.iflytek.ihoupkclient;

import com.iflytek.ihou.live.managercenter.MemberEntry;

import java.util.Comparator;

public class PkDetailInfoActivity$ComparatorChallenge implements
		Comparator<MemberEntry> {

	final PkDetailInfoActivity activity;

	public PkDetailInfoActivity$ComparatorChallenge(PkDetailInfoActivity pkdetailinfoactivity) {
		activity = pkdetailinfoactivity;
	}


	/**
	 * Orders ascending by getScore(). Nulls sort first.
	 */
	public int compare(MemberEntry object1, MemberEntry object2) {
		if (object1 == null && object2 == null) {
			return 0;
		} else if (object1 != null && object2 == null) {
			return 1;
		} else if (object1 == null && object2 != null) {
			return -1;
		} else {
			int val1 = object1.getScore();
			int val2 = object2.getScore();
			return val1 > val2 ? 1 : val1 < val2 ? -1 : 0;
		}
	}
}
