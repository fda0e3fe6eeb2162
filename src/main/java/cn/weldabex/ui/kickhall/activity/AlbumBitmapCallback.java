/*
 * Receives the result of each album image load: a loaded bitmap is shown with a transition and,
 * when there is more than one photo, the index advances and the next load is scheduled five
 * seconds later.
 */
package cn.weldabex.ui.kickhall.activity;

import android.graphics.Bitmap;

import com.iflytek.util.imagefetcher.DefaultAsyncBitmapShow;
import cn.weldabex.ui.kickhall.manager.TransitionAnimations;

class AlbumBitmapCallback extends DefaultAsyncBitmapShow {

 

    AlbumBitmapCallback(SeekPlayerActivity activity ){
        this.activity = activity ;
    }
    
    final SeekPlayerActivity activity ;
    
    @Override
    public void notifyBitmapLoadFailed() {

        // Failure leaves mAlbumIndex unchanged, so message 1 makes AlbumSlideshowHandler request
        // the same photo again at once.
        if (activity.mAlbumHandler != null) {
            activity.mAlbumHandler.obtainMessage(1).sendToTarget();
        }
    }

    @Override
    public void setBitmap(Bitmap bm) {

        TransitionAnimations.setImageWithTransition(activity. mAlbumImg, bm);
        // With a single photo no further message is sent, so the slideshow stays on that image.
        if(activity.mAlbumList.size() > 1){
            activity.mAlbumIndex++;
            if (activity.mAlbumHandler != null) {
                activity.mAlbumHandler.sendEmptyMessageDelayed(1, 5000L);
            }
        }
    }
}
