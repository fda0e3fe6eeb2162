/*
 * Parses an image-list response and, on the first non-empty result, starts the album slideshow on
 * SeekPlayerActivity. It stores the photo list, creates the handler, installs the view factory and
 * the bitmap callback, then posts message 1 so that AlbumSlideshowHandler loads the first photo.
 * Errors and empty results leave the slideshow as it was.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.http.NullRequestListener;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.xml.ImageListXml;
import cn.weldabex.ui.kickhall.manager.TransitionAnimations;

import java.io.ByteArrayOutputStream;

class AlbumListCallback extends NullRequestListener{

  

    AlbumListCallback(SeekPlayerActivity activity ){
        this.activity = activity ;
    }
    
    final SeekPlayerActivity activity ;
    
    @Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream content) {
        ImageListXml responseXml = new ImageListXml(content);
        if (responseXml != null && responseXml.getResult() != null) {
            // A missing or non-numeric totalCount throws inside the try and leaves totalNum at 0,
            // which skips the rest as if the list were empty.
            int totalNum = 0;
            try {
                totalNum = Integer.valueOf(responseXml.getResult().totalCount);
            } catch (Exception e) {
            }

            if (totalNum > 0) {
                // The list is replaced before the size check, so a positive count with a null or
                // empty photo list still overwrites the previous list.
                activity.mAlbumList = responseXml.getResult().photos;
                if (activity.mAlbumList != null && activity.mAlbumList.size() > 0 ) {
                    // The handler, view factory and bitmap callback are created, and the slideshow
                    // started, once; a later refresh only replaces the list that the slideshow reads.
                    if(activity.mAlbumHandler == null){
                        activity.mAlbumHandler = new AlbumSlideshowHandler(activity) ;
                        activity.mAlbumImg.setFactory(TransitionAnimations.viewFactory);
                        activity.mAlbumCallback = new AlbumBitmapCallback(activity);
                        // The handler's first message passes mAlbumCallback to loadImage, so the
                        // callback is assigned before this message is posted.
                        activity.mAlbumHandler.sendEmptyMessage( 1 );
                    }
                }
            }
        }
    }
    
    /**
     * A failed request leaves the slideshow unstarted, and no retry is scheduled here.
     */
    @Override
    public void requestError(BaseHttpRequest request, String msg) {
        //no need to do anything 
    }
}
