/*
 * Shows a queue of MemberEntry items, one per row: the song, the left-side name of the entry's pk
 * record, the avatar, the nickname and the queue score. The constructor and notifyRefresh copy an
 * incoming list into mChallengeList without its null entries. notifyRefresh does this only while
 * refreshing is enabled by setRefreshAble. getCount also passes the held list through
 * Util.removePkRooms with the ids from setPkRoomsID, and reads and writes synchronize on the list
 * object.
 */
package com.iflytek.ihoupkclient.adapter;

import com.iflytek.ihoupkclient.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ihou.live.managercenter.MemberEntry;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PkWaitingInfoAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list owned by the adapter; update copies into it, and getCount replaces
	 * it with the result of removePkRooms.
	 */
	private List mChallengeList = new ArrayList();

	/**
	 * Ids handed to removePkRooms; null until setPkRoomsID is called.
	 */
	private HashSet mPkRoomsID;
	
	private Context mContext;

	private ImageFetcher mImageFetcher;

	private LayoutInflater mInflater;
	
	/**
	 * When false, notifyRefresh ignores new lists, so the shown queue stays as it is.
	 */
	private boolean mRefreshable;
	
	onUserTileClickListener mInternalViewClickListener;

	public PkWaitingInfoAdapter(Context context,
			List challengeList, ImageFetcher fetcher,
			onUserTileClickListener listener) {
		mContext = context;

		mRefreshable = true;

		update(challengeList);
		mImageFetcher = fetcher;

		mInternalViewClickListener = listener;

		mInflater = LayoutInflater.from(context);
	}

	private void setChallengeInfo(PkWaitingInfoViewHolder hold,
			MemberEntry entry) {
		if (entry != null) {
			hold.statusText.setText(StringUtil.replaceSongName(
					entry.pkRecord.endTime));
			hold.scoreText.setText(StringUtil.fromHttpToString(
					entry.pkRecord.left.name));
			// The avatar click handler gets the left-side id of this entry's pk record and is
			// rebuilt on each bind for the current row.
			hold.avatar.setOnClickListener(new PkWaitingTileClickListener(this, entry.pkRecord.getLeftId()));
			mImageFetcher.loadImage(entry.pkRecord.getLeftPicUrl(), hold.avatar);
			hold.nameText.setText(entry.nickname);
			// Queue label followed by the entry's score.
			hold.levelText.setText("排队  ： " + entry.getScore());
		}
	}
	
	// copies the list without its null entries
	private void update(List data)
	{
		// Nulls are removed in place: index moves on only when the current item stays. So adjacent
		// nulls are all removed, and for example [a, null, null, b] becomes [a, b].
		synchronized(mChallengeList){
		mChallengeList.clear()	;
		mChallengeList.addAll(data);
		int index = 0;
		while(index < mChallengeList.size())
		{
			if(mChallengeList.get(index) == null)
				mChallengeList.remove(index);
			else index++;
		}
		}
	}

	@Override
	public int getCount() {
		synchronized(mChallengeList){
			// Every count call passes the list through Util.removePkRooms with mPkRoomsID and
			// keeps the result as the new mChallengeList.
			mChallengeList= Util.removePkRooms(mChallengeList, mPkRoomsID);
			return mChallengeList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		synchronized(mChallengeList){
		return mChallengeList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List getList() {
		// Returns the held list itself, not a copy.
		List list = mChallengeList == null ? new ArrayList(): mChallengeList;
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PkWaitingInfoViewHolder hold = null;
		if (convertView == null) {
			hold = new PkWaitingInfoViewHolder(this);
			convertView = mInflater.inflate(R.layout.view_item_pk_waitinginfo, null);
			hold.statusText = (TextView)convertView.findViewById(R.id.textView_info_pkStat);
			hold.nameText = (TextView)convertView.findViewById(R.id.textView_info_userId);
			hold.levelText = (TextView)convertView.findViewById(R.id.textView_info_userPower);
			hold.avatar = (ImageView)convertView.findViewById(R.id.imageView_info_userHeadView);
			hold.scoreText = (TextView)convertView.findViewById(R.id.textView_info_emcee);

			convertView.setTag(hold);
		} else {
			hold = (PkWaitingInfoViewHolder) convertView.getTag();
		}
		synchronized(mChallengeList){
		// Positions outside the current list leave the row's views unchanged.
		if (position >= 0 && position < mChallengeList.size()) {
			setChallengeInfo(hold, (MemberEntry) mChallengeList.get(position));
		}
		}
		return convertView;
	}
	
	public void notifyRefresh(List list)
	{
		if(mRefreshable)
		{
			update(list);
			// The redraw comes after update, so getCount sees the new list.
			notifyDataSetChanged();
		}
	}
	
	public void setRefreshAble(boolean able)
	{
		mRefreshable= able;
	}
	
	public void setPkRoomsID(HashSet set){
		mPkRoomsID = set;
	}

}
