/*
 * Builds list rows for a list of AppConfig entries, each row showing an image and a caption.
 * getView inflates a row once, caches its image and text views in a ViewHold stored as the view's
 * tag, and refills them every time the row is reused. Images are loaded through the ImageFetcher
 * passed in by the caller. The list is kept by reference, so the owner must call
 * notifyDataSetChanged for changes to it to appear.
 */
package com.iflytek.ihoupkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.http.request.entity.AppConfig;
import com.iflytek.ihoupkclient.R;
import com.iflytek.util.AppUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

public class ActivityListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List mList;
	/**
	 * Reassigned on every getView call, so it only holds the holder of the row bound most recently
	 * and carries no per-row state.
	 */
	private ViewHold mViewHold;
	
	private ImageFetcher mFetcher;
	
	public ActivityListAdapter(Context context,List list,ImageFetcher fetcher){
		mContext=context;
		mLayoutInflater=LayoutInflater.from(mContext);
		mList=list;
		mFetcher=fetcher;
	}
	
	@Override
	public int getCount() {
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList!=null?mList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			mViewHold=new ViewHold();
			convertView=mLayoutInflater.inflate(R.layout.activity_list_item, null);
			
			mViewHold.mIv=(ImageView) convertView.findViewById(R.id.img);
			mViewHold.mTv=(TextView) convertView.findViewById(2131361861);
			
			convertView.setTag(mViewHold);
		}else{
			mViewHold=(ViewHold) convertView.getTag();
		}
		// Items are cast to AppConfig. The caption formats the item's ruleUrl into a string
		// resource, and the image is loaded from its appName.
		AppConfig appconfig=(AppConfig) mList.get(position);
		mViewHold.mTv.setText(String.format(mContext.getString(R.string.shiqi),appconfig.ruleUrl));
		// image is as wide as the screen and half as high
		mViewHold.mIv.setLayoutParams(new RelativeLayout.LayoutParams(AppUtil.instance(mContext).getScreenSize()[0], AppUtil.instance(mContext).getScreenSize()[0]/2));
		mFetcher.loadImage(appconfig.appName, mViewHold.mIv);
		return convertView;
	}

	public class ViewHold {
		public ImageView mIv;
		public TextView mTv;
	}

}
