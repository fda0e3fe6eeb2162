/*
 * Supplies rank-list rows from PlaylistInfo items. Each row shows a trimmed title, the user's rank
 * when known, and up to three song covers loaded through the ImageFetcher. The list is used as
 * given, not copied, so clear and setRankList change what getCount and getView see, and neither
 * notifies the view. Cover and "more" taps get RankListTileClickListener and
 * RankListMoreClickListener objects built with this adapter, the row position and, for covers, the
 * song index. InternalViewClickListener declares the matching callbacks.
 */
package com.iflytek.ihoupkclient.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.http.request.entity.CoverResource;
import com.iflytek.http.request.entity.PlaylistInfo;
import com.iflytek.ihou.app.App;
import com.iflytek.util.NumberConverter;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.List;
import com.iflytek.ihoupkclient.R;

public class RankListAdapter extends BaseAdapter {
	private Context mContext;
	private List mRankList;
	/**
	 * Three drawables, loaded once at construction from the resources.
	 */
	private Drawable[] mIconFlags;

	InternalViewClickListener mInternalViewClickListener;
	private ImageFetcher mImageFetcher;

	/**
	 * The shorter constructors all chain to the four-argument one; without a list they start with
	 * a new empty ArrayList, and without a listener it is null.
	 */
	public RankListAdapter(Context context, ImageFetcher imageloader) {
		this(context, new ArrayList(), imageloader);
	}

	public RankListAdapter(Context context, ImageFetcher imageloader,
			InternalViewClickListener listener) {
		this(context, new ArrayList(), imageloader, listener);
	}

	public RankListAdapter(Context context, List rankList,
			ImageFetcher imageloader) {
		this(context, rankList, imageloader, null);
	}

	public RankListAdapter(Context context, List rankList,
			ImageFetcher imageloader, InternalViewClickListener listener) {
		mContext = context;
		mRankList = rankList;
		mImageFetcher = imageloader;
		mInternalViewClickListener = listener;

		initIconFlags();
	}

	private void initIconFlags() {
		mIconFlags = new Drawable[3];
		mIconFlags[0] = mContext.getResources().getDrawable( R.drawable.live_ihouse_pk_rank_icon_stop);
		mIconFlags[1] = mContext.getResources().getDrawable( R.drawable.live_ihouse_pk_rank_icon_stop_big);
		mIconFlags[2] = mContext.getResources().getDrawable( R.drawable.live_ihouse_pk_rank_icon_start);
	}
	
	/**
	 * Empties the list object in place, so anyone else holding it sees it empty too; the view is
	 * not notified.
	 */
	public void clear() {
		mRankList.clear();
	}
	
	@Override
	public int getCount() {
		return mRankList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the PlaylistInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RankListViewHolder holder;
		if (convertView == null) {
			holder = new RankListViewHolder(this);
			convertView=LayoutInflater.from(mContext).inflate(R.layout.activity_live_v2_rank_list_item, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_rank_list_item_first_title);
			holder.rankLabelText = (TextView) convertView.findViewById(R.id.tv_rank_list_item_second_title);
			holder.rankText = (TextView) convertView.findViewById(R.id.tv_rank_list_item_second_last_title);
			holder.coverImages = new ImageView[3];
			holder.coverImages[0] = (ImageView) convertView.findViewById(R.id.iv_rank_list_item_cover_first);
			holder.coverImages[1] = (ImageView) convertView.findViewById(R.id.iv_rank_list_item_cover_second);
			holder.coverImages[2] = (ImageView) convertView.findViewById(R.id.iv_rank_list_item_cover_last);
			holder.moreView = convertView.findViewById(R.id.ll_rank_list_item_more);
			
			convertView.setTag(holder);
		} else {
			holder = (RankListViewHolder) convertView.getTag();
		}

		PlaylistInfo item = (PlaylistInfo) mRankList.get(position);

		
		// The title is item.id with a fixed leading pattern removed, then any trailing
		// parenthesised digits, so "Hot(12)" becomes "Hot". A null or empty id gives an empty
		// title.
		if(!StringUtil.isNullOrEmpty(item.id)) {
		    String title = item.id.replaceAll("^\u6bcf.\u699c\u5355", "");
		    title = title.replaceAll("\\((\\d)*\\)$", "");
		    holder.titleText.setText(title);
		} else {
			holder.titleText.setText("");
		}
		
		
		// Both rank views are hidden but keep their space when no user is logged in or item.artist
		// is empty.
		if(StringUtil.isNullOrEmpty(App.getLoginUserHashId()) || StringUtil.isNullOrEmpty(item.artist)) {
			holder.rankLabelText.setVisibility(View.INVISIBLE);
			holder.rankText.setVisibility(View.INVISIBLE);
		} else {
			// artist is parsed as a number with -1 passed as the fallback. Zero or below shows the
			// fixed not-ranked text, while a positive rank shows the artist string as is.
			int rank = NumberConverter.String2Int(item.artist, -1);
			if(rank <= 0) {
				holder.rankLabelText.setVisibility(View.VISIBLE);
				holder.rankText.setVisibility(View.VISIBLE);
				holder.rankText.setText("未进入排行榜");
			} else {
				holder.rankLabelText.setVisibility(View.VISIBLE);
				holder.rankText.setVisibility(View.VISIBLE);
				holder.rankText.setText(item.artist);
			}
		}
		
		// A fresh listener on each bind ties a recycled row's "more" view to its current position.
		holder.moreView.setOnClickListener(new RankListMoreClickListener(this, position));

		// Shows at most three covers. When there are fewer songs, the remaining image views are
		// cleared of images and listeners.
		for (int i = 0; i < 3 && i < item.songs.size(); ++i) {
			// Each cover listener carries the row position and the cover index i.
			CoverResource resource = (CoverResource) item.songs.get(i);
			mImageFetcher.loadImage(resource.coverPath, holder.coverImages[i]);
			holder.coverImages[i].setOnClickListener(new RankListTileClickListener(this, position, i));
		}
		// Rows with fewer than three songs have the leftover slots cleared, so a recycled row
		// shows no stale cover or tap target. With three or more songs this loop does not run.
		for (int i = item.songs.size(); i < 3; ++i) {
			holder.coverImages[i].setImageDrawable(null);
			holder.coverImages[i].setOnClickListener(null);
		}
		return convertView;
	}

	public void setInternalViewClickListener(InternalViewClickListener listener) {
		mInternalViewClickListener = listener;
	}
	
	public void setRankList(List ranklist) {
		mRankList = ranklist;
	}

	/**
	 * Callbacks for a cover tap, given the row position and cover index, and for a "more" tap,
	 * given the row position.
	 */
	public interface InternalViewClickListener {
		void onTileClick(int position, int index);

		void onMoreClick(int position);
	}
}
