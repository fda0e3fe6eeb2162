/*
 * Feeds the image detail pager from the activity's album. The page count comes from the server
 * total, so pages beyond the loaded photos exist and trigger further loading.
 */
package com.iflytek.ihoupkclient;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import com.iflytek.http.request.entity.PhotoImage;

class ImageDetailPagerAdapter extends FragmentStatePagerAdapter {
    public ImageDetailPagerAdapter(ImageDetailActivity activity,FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }
    final ImageDetailActivity activity;
    @Override 
    public int getCount() {
        return activity.mUserPhotosEntity.getTotalCount();
    }

    @Override
    public Fragment getItem(int position) {
    	ImageDetailFragment mFragment;
		if(position<activity.mUserPhotosEntity.photos.size()){
			mFragment = ImageDetailFragment.newInstance(((PhotoImage) activity.mUserPhotosEntity.photos.get(position)).urlSource, position);
		}else{
			// An unloaded page starts a type 1 request only when none is in flight. It shows an
			// empty-URL fragment until the merge refreshes the adapter.
			if(activity.mUserPhotoRequest == null) {
				activity.requestUserPhotos(activity.mCoverHashId, 1);
			}
			mFragment = ImageDetailFragment.newInstance("", position);
		}
        return mFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        int result = POSITION_NONE;

        if (object instanceof ImageDetailFragment) {
            ImageDetailFragment fragment = (ImageDetailFragment) object;
            int position = activity.getUrlPosition(fragment.getImageUrl());
            // A fragment is kept only while its URL sits at the same position. Any shift, such as
            // after a deletion, returns POSITION_NONE, so the pager rebuilds that page.
            if (position >= 0 && position == fragment.getPosition()) {
                result = POSITION_UNCHANGED;
            }
        }
        return result;
    }

}
