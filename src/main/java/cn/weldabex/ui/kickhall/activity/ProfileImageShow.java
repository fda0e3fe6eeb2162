/*
 * Image-fetcher target that puts a loaded bitmap into the activity's kick image. A failed load
 * leaves the current image in place.
 */
package cn.weldabex.ui.kickhall.activity;

import android.graphics.Bitmap;

import com.iflytek.util.imagefetcher.DefaultAsyncBitmapShow;

class ProfileImageShow extends DefaultAsyncBitmapShow
{

	final ProfileInfoCallback callback;

	ProfileImageShow(ProfileInfoCallback profileinfocallback)
	{
		this.callback = profileinfocallback;
	}

	public void notifyBitmapLoadFailed()
	{
	}

	public void setBitmap(Bitmap bitmap)
	{
		callback.activity.mKickImg.setImageBitmap(bitmap);
	}


}
