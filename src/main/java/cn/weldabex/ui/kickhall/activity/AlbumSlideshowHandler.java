/*
 * Handles message 1 by asking the image fetcher for the album photo at mAlbumIndex, with
 * AlbumBitmapCallback deciding whether to advance and schedule the next message. The index wraps
 * to 0 past the end, so the photos cycle; other messages are ignored.
 */
package cn.weldabex.ui.kickhall.activity;

import android.os.Handler;
import android.os.Message;

import com.iflytek.http.request.entity.PhotoImage;

class AlbumSlideshowHandler extends Handler {

  

    AlbumSlideshowHandler(SeekPlayerActivity activity){
        this.activity = activity ;
    }
    
    final SeekPlayerActivity activity ;
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // AlbumBitmapCallback increments the index without bounds, so the wrap happens
                // here: with three photos, index 3 becomes 0.
                if (activity.mAlbumIndex >= activity.mAlbumList.size()) {
                    activity.mAlbumIndex = 0;
                }
                PhotoImage pi = (PhotoImage) activity.mAlbumList.get(activity.mAlbumIndex);
                String url = pi.urlSmall;
                // use the larger image variant when available
                if (url.endsWith("-1.jpgx")) {
                    // Every occurrence is replaced, e.g. a/b-1.jpgx becomes a/b-3.jpgx; URLs with
                    // other endings are fetched as given.
                    url = url.replace("-1.jpgx", "-3.jpgx");
                }
                activity.mUserAlbumImageFetcher.loadImage(url, activity.mAlbumCallback);
                break;

            default:
                break;
        }
    }

}
