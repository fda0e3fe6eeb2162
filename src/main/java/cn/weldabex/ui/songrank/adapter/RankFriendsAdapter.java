/*
 * Binds a list of KickhallSongInfoModel rows into receive_item views for a SongPageActivity,
 * keeping a view holder as each row's tag. addSongs appends rows. getView fills the texts, loads
 * the cover through the activity's shared ImageFetcher, and shows or hides the challenge controls
 * from each song's challenge state. toggleExpanded marks at most one row as expanded by position
 * and triggers a redraw. At each bind, clicks on the play and challenge layouts go to new
 * RankItemClickListener instances.
 */
package cn.weldabex.ui.songrank.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldabex.logic.kickhall.model.KickhallSongInfoModel;
import cn.weldabex.ui.songrank.SongPageActivity;

import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihoupkclient.R;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;

public class RankFriendsAdapter extends BaseAdapter {

	Context context = null;
	
	/**
	 * Raw list of KickhallSongInfoModel items; getView casts each element, so an element of
	 * another type fails there.
	 */
	ArrayList songs;
	
	private ImageFetcher imageFetcher;

	/**
	 * -1 means no row is expanded; positions start at 0, so it never matches a row.
	 */
	private long expandedId = -1;

	public RankFriendsAdapter(Context context) {
		this.context = context;
		this.songs = new ArrayList();
		// The context must be a SongPageActivity, or this cast throws ClassCastException; the
		// image fetcher is shared with that activity.
		this.imageFetcher = ((SongPageActivity) context).imageFetcher;
	}

	private void bindItemViews(View parentView, RankItemViewHolder holder) {
		holder.expandPanel = (LinearLayout)parentView.findViewById(R.id.lin_item_receive);
		holder.itemContainer = (RelativeLayout)parentView.findViewById(R.id.llayout_item_normal);
		holder.coverImage = (ImageView)parentView.findViewById(R.id.img_item_receive_cover);
		holder.nameText = (TextView)parentView.findViewById(R.id.item_receive_txt_name);
		holder.scoreText = (TextView)parentView.findViewById(R.id.item_receive_txt_score);
		
		holder.countText = (TextView)parentView.findViewById(R.id.item_receive_txt_opersum);
		holder.timeText = (TextView)parentView.findViewById(R.id.item_receive_txt_time);
		holder.playButtonLayout = (LinearLayout)parentView.findViewById(R.id.llayout_item);
		holder.challengeButtonLayout = (LinearLayout)parentView.findViewById(R.id.llayout_item_challenge);
		holder.challengeBadge = (ImageView)parentView.findViewById(R.id.img_item_challenge_miniicon);
		holder.challengeIcon = (ImageView)parentView.findViewById(R.id.img_item_receive_topright);
	}

	/**
	 * Passing the expanded id again collapses it, and any other id replaces it, so at most one row
	 * is expanded. getView compares this value with the row position, so callers pass the position
	 * as the id.
	 */
	public void toggleExpanded(View view, long id) {
		if (id != this.expandedId) {
			this.expandedId = id;
		} else {
			this.expandedId = -1;
		}
		 notifyDataSetChanged();
	}
	
	/**
	 * Appends the whole batch unless every item is already held. With [A,B] held, adding [B,C]
	 * gives [A,B,B,C], while adding [B] or an empty list changes nothing. No redraw is triggered
	 * here.
	 */
	public void addSongs(final ArrayList addsongs) {
		if (!this.songs.containsAll(addsongs)) {
			this.songs.addAll(addsongs);
		}
	}

	public int getCount() {
		return songs == null ? 0 : songs.size();
	}

	public Object getItem(int position) {
		return null;
	}

	/**
	 * The position doubles as the id, which matches the position-based expanded check in getView.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView,
			ViewGroup parent) {
		RankItemViewHolder holder;
		// Child views are inflated and looked up only for a new row; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			holder = new RankItemViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.receive_item, null);
			bindItemViews(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (RankItemViewHolder) convertView.getTag();
		}
	
		// Set before loadImage so the exception cover shows as the placeholder while the image
		// loads.
		imageFetcher.setLoadingImage(R.drawable.kickhall_exception_cover);
		KickhallSongInfoModel song = null;
		if(this.songs != null) {
			// position must be below songs.size(), which getCount ensures for list callers.
			song = (KickhallSongInfoModel) this.songs.get(position);
			Log.i("RankFriendsAdapter", song.toString());
		}
		if (song != null) {
			holder.nameText.setText(song.getName());
			imageFetcher.loadImage(song.getImageUrl(), holder.coverImage);
			holder.scoreText.setText(String.valueOf(song.getScore()));
			holder.countText.setText(String.valueOf(song.getOperateCount()));
			holder.timeText.setText(String.valueOf(song.getZanCount()));
			// Both layouts get new listeners on every bind, and each listener starts with its own
			// expanded flag set to false.
			holder.playButtonLayout.setOnClickListener(new RankItemClickListener(this, holder, song));
			holder.challengeButtonLayout.setOnClickListener(new RankItemClickListener(this, holder, song));
	
			if (position == this.expandedId) {
				holder.expandPanel.setVisibility(View.VISIBLE);
			} else {
				holder.expandPanel.setVisibility(View.GONE);
			}
			String challengeState = song.getChallengeState(); //挑战状态
			
			// States "1" and "2" show the challenge button and badge, except on the logged-in
			// user's own song; when no user is logged in, they stay visible.
			if("1".equals(challengeState) || "2".equals(challengeState)) {
				if (ChallengeApplication.getApp().getUserInfo() != null) {
					if (song.getUserHashId().equals(ChallengeApplication.getApp().getUserInfo().userHashId)) {
						holder.challengeButtonLayout.setVisibility(View.GONE);
						holder.challengeBadge.setVisibility(View.GONE);
					} else {
						holder.challengeButtonLayout.setVisibility(View.VISIBLE);
						holder.challengeBadge.setVisibility(View.VISIBLE);
					}
				} else {
					holder.challengeButtonLayout.setVisibility(View.VISIBLE);
					holder.challengeBadge.setVisibility(View.VISIBLE);
				}	
			} else {
				// 隐藏挑战相关内容
				holder.challengeButtonLayout.setVisibility(View.GONE);
				holder.challengeBadge.setVisibility(View.GONE);
			} 
			// The corner icon uses the sender image for "1", the receiver image for "2", and is
			// hidden otherwise; every branch sets visibility, so a recycled row does not keep its
			// old state.
			if ("1".equals(challengeState)) {
				holder.challengeIcon.setVisibility(View.VISIBLE);
				holder.challengeIcon.setImageResource(R.drawable.challenge_sender);
			} else if ("2".equals(challengeState)) {
				holder.challengeIcon.setVisibility(View.VISIBLE);
				holder.challengeIcon.setImageResource(R.drawable.challenge_receiver);
			} else {
				holder.challengeIcon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
