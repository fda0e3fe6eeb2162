/*
 * Loads the avatar URL of the user held in App into mUserTile through the activity's image
 * fetcher.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.ihou.app.App;

class LoadUserTileRunnable implements Runnable
{
    final MyInfoEditorActivity activity;

    LoadUserTileRunnable(MyInfoEditorActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.mImageFetcher.loadImage(App.getUserInfo().avatar, activity.mUserTile);
    }
}
