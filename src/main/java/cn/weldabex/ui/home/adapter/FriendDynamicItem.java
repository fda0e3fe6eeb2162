/*
 * Plain holder for one home-list row with six slots, each pairing a cover recording (record id,
 * song id, cover URL and two count strings) with a user hash, avatar and name view. The slot
 * listeners read these fields when tapped, so filling them is what makes a slot respond.
 */
package cn.weldabex.ui.home.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FriendDynamicItem {
    LinearLayout container;
    TextView titleText;

    /**
     * Per-slot recording data; counts are kept as strings and parsed with Integer.valueOf only on
     * tap.
     */
    String slot1RecordId;
    String slot1SongId;
    String slot1CoverUrl;
    String slot1ZanCount;
    String slot1CaiCount;
    String slot2RecordId;
    String slot2SongId;
    String slot2CoverUrl;
    String slot2ZanCount;
    String slot2CaiCount;
    String slot3RecordId;
    String slot3SongId;
    String slot3CoverUrl;
    String slot3ZanCount;
    String slot3CaiCount;
    String slot4RecordId;
    String slot4SongId;
    String slot4CoverUrl;
    String slot4ZanCount;
    String slot4CaiCount;
    String slot5RecordId;
    String slot5SongId;
    String slot5CoverUrl;
    String slot5ZanCount;
    String slot5CaiCount;
    String slot6RecordId;
    String slot6SongId;
    String slot6CoverUrl;
    String slot6ZanCount;
    String slot6CaiCount;

    /**
     * Per-slot user hash that opens the profile page, with the views showing that user.
     */
    String userHash1;
    ImageView avatar1;
    TextView nameText1;

    String userHash2;
    ImageView avatar2;
    TextView nameText2;

    String userHash3;
    ImageView avatar3;
    TextView nameText3;

    String userHash4;
    ImageView avatar4;
    TextView nameText4;

    String userHash5;
    ImageView avatar5;
    TextView nameText5;

    String userHash6;
    ImageView avatar6;
    TextView nameText6;

    final HomeListAdapter host;

    /**
     * Empty ids make a tapped slot do nothing until filled, and counts start at "0" so parsing
     * succeeds; user hashes and views start as null.
     */
    FriendDynamicItem(HomeListAdapter host) {
        this.host = host;
        slot1RecordId = "";
        slot1SongId = "";
        slot1CoverUrl = "";
        slot1ZanCount = "0";
        slot1CaiCount = "0";
        slot2RecordId = "";
        slot2SongId = "";
        slot2CoverUrl = "";
        slot2ZanCount = "0";
        slot2CaiCount = "0";
        slot3RecordId = "";
        slot3SongId = "";
        slot3CoverUrl = "";
        slot3ZanCount = "0";
        slot3CaiCount = "0";
        slot4RecordId = "";
        slot4SongId = "";
        slot4CoverUrl = "";
        slot4ZanCount = "0";
        slot4CaiCount = "0";
        slot5RecordId = "";
        slot5SongId = "";
        slot5CoverUrl = "";
        slot5ZanCount = "0";
        slot5CaiCount = "0";
        slot6RecordId = "";
        slot6SongId = "";
        slot6CoverUrl = "";
        slot6ZanCount = "0";
        slot6CaiCount = "0";
    }
}
