/*
 * Opens PkHistoryActivity for the logged-in user and passes that user's hash id under a fixed
 * extra key.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.view.View;

import com.iflytek.ihou.app.App;

class HistoryClickListener implements android.view.View.OnClickListener {
    final UserInformationActivity activity;

    HistoryClickListener(UserInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PkHistoryActivity.class);
        // The hash id is read at click time, so it reflects whoever is logged in at that moment.
        intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", App.getLoginUserHashId());
        activity.startActivity(intent);
    }
}
