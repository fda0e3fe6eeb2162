/*
 * Callback for a mission action, given a keyword string and an integer status.
 */
package com.iflytek.ihoupkclient.adapter;

public interface MissionClickListener {
     void onMissionClick(String keywords,int missionstatus);
}
