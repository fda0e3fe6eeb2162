/*
 * List adapter that shows SongInfo rank entries in pk_schedule_list_item rows, filling name,
 * singer, vote count, order number and id, and loading the cover through the shared ImageFetcher.
 * updateRankList swaps in new contents and redraws, and getView reads them by position.
 */
package com.iflytek.ihoupkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.http.request.entity.SongInfo;
import com.iflytek.ihoupkclient.R;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

public class WopaiRankAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Raw list owned by the adapter; getView casts every element to SongInfo.
	 */
	private List mList;
	/**
	 * Overwritten on each getView, so it only refers to the most recently bound row.
	 */
	private WopaiRankViewHolder mViewHold;
	private LayoutInflater mLayoutInflater;
	private ImageFetcher mImageFetcher;

	public WopaiRankAdapter(Context context, ImageFetcher imageFetcher) {
		mContext = context;
		mList = new ArrayList();
		mLayoutInflater = LayoutInflater.from(mContext);
		mImageFetcher = imageFetcher;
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
		// Inflation and holder creation happen only when no recycled view is given; a reused view
		// brings its holder back through getTag.
		if (convertView == null) {
			mViewHold = new WopaiRankViewHolder(this);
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
			mViewHold = (WopaiRankViewHolder) convertView.getTag();
		}
		SongInfo item = (SongInfo) mList
				.get(position);
		mViewHold.title.setText(item.name);
		mViewHold.nickname.setText(StringUtil.fromHttpToString(item.singer));
		mViewHold.scoreText.setText("\u5f97\u7968\uff1a" + item.voteNum);
		mViewHold.rankText.setText("\u6392\u540d\uff1a" + item.orderNum);
		mViewHold.workNumberText.setText("\u4f5c\u54c1\u7f16\u53f7\uff1a" + item.id);
		
		// With no URL a placeholder drawable is set, so a recycled row does not keep the previous
		// entry's cover.
		if (item.imageUrl == null) {
			mViewHold.cover.setImageResource(R.drawable.iflytek_img_1_n);
		} else {
			mImageFetcher.loadImage(item.imageUrl, mViewHold.cover);
		}
		
		// Set on every bind, so each row, new or recycled, ends up with a white background.
		convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		return convertView;
	}

	/**
	 * Clears the list, then copies in the given items; a null argument makes addAll throw before
	 * any redraw, leaving the list empty.
	 */
	public void updateRankList(List list) {
		mList.clear();
		mList.addAll(list);		
		this.notifyDataSetChanged();
	}


}
