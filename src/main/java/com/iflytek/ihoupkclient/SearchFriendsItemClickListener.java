/*
 * Opens UserProfileActivity for a tapped search result. The row position indexes straight into the
 * activity's mFriendList, and that entry is cast to FriendEntry. Its userHashId is sent as the
 * intent extra com.iflytek.ihoupk.intent.extra.USER_HASH_ID. Rows whose id is null or empty start
 * nothing.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.http.request.entity.FriendEntry;

import cn.weldabex.ui.profile.activity.UserProfileActivity;

class SearchFriendsItemClickListener implements AdapterView.OnItemClickListener {
    
    final SearchFriendsActivity activity;

    SearchFriendsItemClickListener(SearchFriendsActivity activit) {
        activity = activit;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String userHashId = ((FriendEntry) activity.mFriendList.get(position)).userHashId;
        if (!TextUtils.isEmpty(userHashId)) {
            Intent personalHomepageIntent = new Intent(activity, UserProfileActivity.class);
            personalHomepageIntent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", userHashId);
            activity.startActivity(personalHomepageIntent);
        }
    }
}
