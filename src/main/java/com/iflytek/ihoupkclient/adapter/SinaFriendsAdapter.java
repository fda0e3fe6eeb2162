/*
 * Lists social-network friends as rows with a nickname and an avatar loaded through the shared
 * ImageFetcher. Rows are recycled with a holder stored in the view tag. setData swaps the list
 * without notifying the view, so the caller must call notifyDataSetChanged afterwards.
 */
package com.iflytek.ihoupkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;
import com.iflytek.ihoupkclient.R;

public class SinaFriendsAdapter extends BaseAdapter
{
	
	private Context				mContext;
	private List				mInfos;
	private LayoutInflater		mLayoutInflater;
	/**
	 * Overwritten on every getView call, so it only refers to the row currently being bound.
	 */
	private SinaFriendsViewHolder				mViewHold;
	private ImageFetcher		mFetcher;
	
	public SinaFriendsAdapter( Context context, ImageFetcher fetcher )
	{
		mContext = context;
		mLayoutInflater = LayoutInflater.from( mContext );
		mFetcher = fetcher;
	}
	
	public int getCount()
	{
		return mInfos != null ? mInfos.size() : 0;
	}
	
	/**
	 * Returns the held list itself, not a copy.
	 */
	public List getData()
	{
		return mInfos;
	}
	
	public Object getItem( int position )
	{
		return mInfos != null ? mInfos.get( position ) : null;
	}
	
	public long getItemId( int position )
	{
		return position;
	}
	
	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		if ( convertView == null )
		{
			mViewHold = new SinaFriendsViewHolder( this );
			convertView = mLayoutInflater.inflate( R.layout.sina_friends_item, null );
			mViewHold.avatar = (ImageView) convertView.findViewById( R.id.avatar );
			mViewHold.nickname = (TextView) convertView.findViewById( R.id.nickname );
			
			convertView.setTag( mViewHold );
		}
		else
		{
			mViewHold = (SinaFriendsViewHolder) convertView.getTag();
		}
		// Items must be SinaFriendsInfo, or this cast fails.
		final SinaFriendsInfo friend = (SinaFriendsInfo) mInfos.get( position );
		mViewHold.nickname.setText( friend.name );
		mFetcher.loadImage( friend.headUrl, mViewHold.avatar );
		return convertView;
	}
	
	public void setData( List list )
	{
		mInfos = list;
	}
}
