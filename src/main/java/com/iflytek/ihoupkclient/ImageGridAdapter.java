/*
 * Feeds a photo grid from the album held on ImageGridActivity. It shows one thumbnail per loaded
 * photo. When the activity reports more to load, it adds one trailing placeholder cell showing how
 * many photos remain. The adapter keeps no list of its own: count, items and views are all read
 * live from mActivity.mUserPhotosEntity, so whoever replaces or merges that album must call
 * notifyDataSetChanged. Cell height comes from setItemHeight, which also passes the size on to the
 * activity's image fetcher.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.iflytek.http.request.entity.PhotoImage;

class ImageGridAdapter extends BaseAdapter {
	
	final private Context mContext;
	
	/**
	 * Zero until setItemHeight is called; until then the layout params fill the parent.
	 */
	private int mItemHeight = 0;
    private int mColumnCount = 0;
    private AbsListView.LayoutParams mLayoutParams;
    final ImageGridActivity mActivity;
	
	public ImageGridAdapter(ImageGridActivity activity, Context context) {
        super();
        mActivity = activity;
        mContext = context;
        mLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
    }

    public int getColumnCount() {
        return mColumnCount;
    }
    
    public void setItemHeight(int height) {
    	// An unchanged height returns early, avoiding new params and a full grid refresh.
    	if (height == mItemHeight) {
            return;
        }
        mItemHeight = height;
        mLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, mItemHeight);
        mActivity.mImageFetcher.setImageSize(height);
        
        notifyDataSetChanged();
    }
    
    public void setColumnCount(int count) {
        mColumnCount = count;
    }
    
    public int getCount() {
        // Example: 20 loaded photos with haveMore true gives 21 cells, the last being the
        // placeholder. A null album gives 0.
        return mActivity.mUserPhotosEntity == null ? 0 : ( mActivity.haveMore() ? mActivity.mUserPhotosEntity.photos.size() + 1 :  mActivity.mUserPhotosEntity.photos.size() );
    }

    public Object getItem(int position) {
        // Positions at or past the loaded photos, such as the placeholder, return null.
        return mActivity.mUserPhotosEntity == null || position >= mActivity.mUserPhotosEntity.photos.size()? null : mActivity.mUserPhotosEntity.photos.get(position);
    }

    public long getItemId(int position) {
        // Unlike getCount, this expects the album to be non-null; the placeholder position gets id
        // -1.
        return position >= mActivity.mUserPhotosEntity.photos.size() ? -1 : position;
    }

    public View getView(int position, View convertView, ViewGroup container) {
    	GridItemHolder holder = null;
    	if (convertView == null) {
    		holder = new GridItemHolder(this);
    		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_gallery, null);
    		holder.mEmptyView = convertView.findViewById(R.id.fl_empty_photo);
    		holder.mTextView = (TextView) convertView.findViewById(R.id.tv_count);
    		holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_user_photo);
    		holder.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    		convertView.setLayoutParams(mLayoutParams);
    		convertView.setTag(holder);
    	}else {
    		holder = (GridItemHolder) convertView.getTag();
    	}
    	
    	// A recycled view may carry params from an earlier height, so they are replaced whenever
    	// its height differs from mItemHeight.
    	if (convertView.getLayoutParams().height != mItemHeight) {
            convertView.setLayoutParams(mLayoutParams);
        }
    	 String imgUrl;
        if (position < mActivity.mUserPhotosEntity.photos.size()) {
            holder.mEmptyView.setVisibility(View.GONE);
            holder.mImageView.setVisibility(View.VISIBLE);
            imgUrl = ((PhotoImage) mActivity.mUserPhotosEntity.photos.get(position)).urlSmall;
            // A thumbnail URL ending in "-1.jpgx" has that ending replaced with "-2.jpgx" before
            // loading.
            if(imgUrl.endsWith("-1.jpgx"))
            {
            	imgUrl=imgUrl.replace("-1.jpgx", "-2.jpgx");
            }
            
            mActivity.mImageFetcher.loadImage(imgUrl, holder.mImageView);
            
       } else {
           holder.mEmptyView.setVisibility(View.VISIBLE);
           holder.mImageView.setVisibility(View.GONE);
           // The placeholder shows the count of photos not yet loaded; for example, a total of 50
           // with 20 loaded shows 30.
           holder.mTextView.setText(String.valueOf(mActivity.mUserPhotosEntity.getTotalCount() - mActivity.mUserPhotosEntity.photos.size()));
       }
        return convertView;
    }


	
}
