/*
 * Caches the views of one MatchListAdapter row, plus the bound match id and its pending flag,
 * which the adapter reads to decide whether the detail panel shows.
 */
package cn.weldabex.ui.profile.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class MatchHolder {
	Button actionButton;
	View clickArea;
	View detailPanel;
	Button deleteButton;
	View expandButton;
	boolean pending;
	TextView scoreText;
	TextView statusText;
	TextView timeText;
	TextView titleText;
	String matchId;
	
	final MatchListAdapter owner;
	
	MatchHolder(MatchListAdapter matchlistadapter){
		
		this.owner = matchlistadapter;
	}

}
