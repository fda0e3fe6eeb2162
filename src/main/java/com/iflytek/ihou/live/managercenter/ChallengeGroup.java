/*
 * Holds a group's id, name and icon, and a member list; getMembers returns that list itself, so
 * callers change it in place.
 */
package com.iflytek.ihou.live.managercenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChallengeGroup {

	public String groupId;
	public String groupName;
	public String groupIcon;
	private List members;
	private HashMap memberIndex;
	
	public ChallengeGroup() {
		members = new ArrayList();
		memberIndex = new HashMap();
	}

	public List getMembers() {
		return members;
	}
}
