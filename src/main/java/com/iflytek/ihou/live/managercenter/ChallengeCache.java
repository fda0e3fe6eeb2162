/*
 * Keeps ChallengeInfo objects twice, once in insertion order in a list and once by challengeId in
 * a map, and putChallenge fills both stores together. One shared instance comes from getInstance.
 * When its store is empty, getChallenge or getChallenges first calls RoomChannelDao's
 * cacheAllRooms and then reads.
 */
package com.iflytek.ihou.live.managercenter;

import cn.weldabex.logic.pk.db.RoomChannelDao;

import com.iflytek.ihou.app.ChallengeApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChallengeCache {

	/**
	 * Insertion-ordered list wrapped by Collections.synchronizedList; putChallenge adds to it only
	 * when it also adds to challengeMap, so the two stay the same size.
	 */
	private List challenges;
	private HashMap challengeMap;
	private static ChallengeCache instance;
	
	public ChallengeCache() {
		challenges = Collections.synchronizedList(new ArrayList());
		challengeMap = new HashMap();
	}

	/**
	 * Creates the shared instance on the first call; later calls return that same object.
	 */
	public static ChallengeCache getInstance() {
		if(instance == null) {
			instance = new ChallengeCache();
		}
		return instance;
	}
	
	/**
	 * Stores info only when its challengeId is new and returns null; for an id already present
	 * nothing changes and the stored entry is returned. Example: put A with id "x", then B with id
	 * "x", and the second call returns A while A stays cached.
	 */
	public ChallengeInfo putChallenge(ChallengeInfo info) {
		ChallengeInfo prev = null;
		
		if(!challengeMap.containsKey(info.challengeId)) {
			challenges.add(info);
			challengeMap.put(info.challengeId, info);
		} else {
			prev = (ChallengeInfo)challengeMap.get(info.challengeId);
		}
		
		return prev;
	}
	
	public ChallengeInfo getChallenge(String id) {
        if(challengeMap == null || challengeMap.size() == 0) {
            RoomChannelDao.getInstance(ChallengeApplication.getContext()).cacheAllRooms();
        }
		return (ChallengeInfo)challengeMap.get(id);
	}
	
	public List getChallenges() {
        if(challenges == null || challenges.size() == 0) {
            RoomChannelDao.getInstance(ChallengeApplication.getContext()).cacheAllRooms();
        }
		return challenges;
	}
	
	/**
	 * Returns challengeMap's live key view when getChallenges reports entries, which may first run
	 * cacheAllRooms; otherwise it returns a new empty HashSet.
	 */
	public Set getChallengeIds() {
		Set set = null;

        if(getChallenges() != null && getChallenges().size() > 0) {
            set = challengeMap.keySet();
        }
		else {
            set = new HashSet(0);
        }
		
		return set;
	}
}
