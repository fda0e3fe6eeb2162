/*
 * Two song actions, each reported with the item's position.
 */
package com.iflytek.ihou.live.request;

public interface SongActionListener {

    public void lookSongDetailClick(int position);

    public void onDownloadSongResource(int position);

}
