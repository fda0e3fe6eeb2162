package com.iflytek.ihoupkclient;

import com.iflytek.ihou.live.managercenter.MemberEntry;

import java.util.Comparator;

public class PkDetailInfoActivity$ComparatorPKChallenge implements
		Comparator<MemberEntry> {

	final PkDetailInfoActivity activity;

	public PkDetailInfoActivity$ComparatorPKChallenge(PkDetailInfoActivity pkdetailinfoactivity) {
		activity = pkdetailinfoactivity;
	}


	/**
	 * Orders newest timestamp first, with nulls first. It never returns 0 for two non-null
	 * entries, which is why sortByTime forces the legacy merge sort.
	 */
	public int compare(MemberEntry object1, MemberEntry object2) {
		if (object1 == null && object2 == null) {
			return 0;
		}
		if (object1 != null && object2 == null) {
			return 1;
		}
		if (object1 == null && object2 != null) {
			return -1;
		} else {
			return object1.timestamp < object2.timestamp ? 1 : -1;
		}
	}
}
