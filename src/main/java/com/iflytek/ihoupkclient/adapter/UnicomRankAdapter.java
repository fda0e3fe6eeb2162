/*
 * List adapter that shows PageItem rank entries in pk_schedule_list_item rows. updateRankList
 * replaces the backing list and triggers a redraw. getView then inflates or reuses a row, fills it
 * from the item at that position, and starts the avatar load through the shared ImageFetcher.
 * mTotalRankState picks which of two score label prefixes is shown.
 */
package com.iflytek.ihoupkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.http.request.PageItem;
import com.iflytek.ihoupkclient.R;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders rank entries from a raw list of the paged loader's PageItems.
 */
public class UnicomRankAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Raw list owned by the adapter; every element must be a PageItem, because getView casts each
	 * one.
	 */
	private List mList;
	/**
	 * Overwritten on each getView, so it only refers to the most recently bound row.
	 */
	private UnicomRankViewHolder mViewHold;
	private LayoutInflater mLayoutInflater;
	private ImageFetcher mImageFetcher;
	/**
	 * Read on every bind, so changing it affects rows only once they are rebound.
	 */
	public boolean mTotalRankState;

	public UnicomRankAdapter(Context context, ImageFetcher imageFetcher,boolean state) {
		mContext = context;
		mList = new ArrayList();
		mLayoutInflater = LayoutInflater.from(mContext);
		mImageFetcher = imageFetcher;
		this.mTotalRankState = state;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its holder stored as the tag only when no recycled view is
		// given; otherwise the tag supplies the cached widgets.
		if (convertView == null) {
			mViewHold = new UnicomRankViewHolder(this);
			convertView = mLayoutInflater.inflate(R.layout.pk_schedule_list_item, null);			
			mViewHold.cover = (ImageView) convertView
					.findViewById(R.id.pk_schedule_cover);
			mViewHold.title = (TextView) convertView
					.findViewById(R.id.pk_schedule_song_title);
			mViewHold.nickname = (TextView) convertView
					.findViewById(R.id.pk_schedule_song_artist);
			mViewHold.scoreText = (TextView) convertView
					.findViewById(R.id.score_text);
			mViewHold.rankText = (TextView) convertView
					.findViewById(R.id.rank_text);
			mViewHold.workNumberText = (TextView) convertView
					.findViewById(R.id.work_num_text);
			convertView.setTag(mViewHold);
		} else {
			mViewHold = (UnicomRankViewHolder) convertView.getTag();
		}
		PageItem item = (PageItem) mList
				.get(position);
		mViewHold.title.setText(item.resourceName);
		// A selected item shows the song_select_anchor string in place of the nickname.
		if (item.selected) {
			mViewHold.nickname.setText(mContext.getResources().getString(R.string.song_select_anchor));
		} else {
			mViewHold.nickname.setText(StringUtil.fromHttpToString(item.nickName));
		}
		
		if (mTotalRankState) {
			mViewHold.scoreText.setText("\u7efc\u5408\u5206\uff1a" + item.totalScore);
		} else {
			mViewHold.scoreText.setText("\u4eba\u6c14\u503c\uff1a" + item.totalScore);
		}
		mViewHold.rankText.setText("\u6392\u540d\uff1a" + item.sortNo);
		mViewHold.workNumberText.setText("\u4f5c\u54c1\u7f16\u53f7\uff1a" + item.coverId);
		mImageFetcher.loadImage(item.avatar, mViewHold.cover);
		convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		return convertView;
	}

	/**
	 * Clears the list, then copies in the given items, so later changes to the caller's list are
	 * not seen. A null argument makes addAll throw after the clear, leaving the list empty.
	 */
	public void updateRankList(List list) {
		mList.clear();
		mList.addAll(list);		
		this.notifyDataSetChanged();
	}	
	
}
