/*
 * Connects async bitmap loading to one image detail fragment. Success shows the bitmap and hides
 * the spinner and the broken-image tip; failure hides the image and spinner and shows the tip.
 * Drawables are saved and restored through the fragment's image view.
 */
package com.iflytek.ihoupkclient;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.iflytek.util.imagefetcher.AsyncBitmapShow;

class ImageDetailBitmapCallback implements AsyncBitmapShow {
    ImageDetailBitmapCallback(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }
    final ImageDetailFragment fragment;
    
    @Override
    public void notifyBitmapLoadFailed() {
        fragment.mImageView.setVisibility(View.GONE);
        fragment.mProgressBar.setVisibility(View.GONE);
        fragment.mImageBrokenTipView.setVisibility(View.VISIBLE);
        // Requests a garbage collection after a failed load.
        System.gc();
    }

    @Override
    public Drawable restoreDrawable() {
    	return fragment.mImageView.getDrawable();
    }

    @Override
    public void saveDrawable(Drawable bd) {
    	fragment.mImageView.setImageDrawable(bd);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
    	fragment.mImageView.setImageBitmap(bitmap);
        fragment.mProgressBar.setVisibility(View.GONE);
        fragment.mImageBrokenTipView.setVisibility(View.GONE);
    }

}
