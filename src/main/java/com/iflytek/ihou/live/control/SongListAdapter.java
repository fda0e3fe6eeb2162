/*
 * Backs two list forms, chosen by whether an ImageFetcher was given. With one, rows are
 * ChallengeSong entries showing champion and challenger pictures and names, and only row 0 shows
 * its badge. Without one, rows are SongEntity search results built by getSearchSongView, with a
 * header over row 0 when it has a search key. The adapter keeps its own synchronized copy of the
 * list, and setItems refills it in place and redraws.
 */
package com.iflytek.ihou.live.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.http.request.entity.SongEntity;
import com.iflytek.ihoupkclient.R;
import com.iflytek.ihou.live.entity.ChallengeSong;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SongListAdapter extends BaseAdapter {

	private int rowHeight = 73;
	private SongViewHolder holder;
	
	public List items;
	private Context context;
	private LayoutInflater inflater;
	private ImageFetcher imageFetcher;
	/**
	 * Set true when row 0 shows a header and false when any bound row has no search key; other
	 * rows leave it unchanged.
	 */
	private boolean showingHeader = false;
	/**
	 * The %s receives the searchKey of row 0.
	 */
	private String headerFormat = "含有\"%s\"的歌曲";

	public SongListAdapter(Context context, List items, ImageFetcher imageFetcher) {
		this.context = context;
		this.items = Collections.synchronizedList(new ArrayList(items));
		this.imageFetcher = imageFetcher;
		this.inflater = LayoutInflater.from(this.context);

	}

	/**
	 * The search-result form (live/SelectSongView): rows of SongEntity, with a header naming the
	 * search key. songList must not be null.
	 */
	public SongListAdapter(Context context, List songList) {
		this(context, songList, null);
	}

	public void setItems(List items) {
		// A null or empty argument clears all rows, and the redraw follows either way.
		if (this.items != null) {
			this.items.clear();
			if (items != null && !items.isEmpty()) {
				this.items.addAll(items);
			}
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;

	}

	@Override
	public Object getItem(int position) {
		return null;

	}

	@Override
	public long getItemId(int position) {
		return 0;

	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		
		View view;
		
		// No fetcher means search mode, so the whole row is built by getSearchSongView.
		if (imageFetcher == null) {
			return getSearchSongView(position, convertView);
		}
		if (convertView == null) {
			view = inflater.inflate(R.layout.activity_list_song_item, null);
			holder = new SongViewHolder(this);
			holder.coverImage = (ImageView) view
					.findViewById(R.id.activity_album_list_item_image);
			holder.thumbImage = (ImageView) view
					.findViewById(R.id.activity_album_list_item_small_image);
			holder.titleText = (TextView) view
					.findViewById(R.id.activity_album_list_item_name);
			holder.badge = (TextView) view
					.findViewById(R.id.activity_album_list_item_badge);
			holder.subtitleText = (TextView) view
					.findViewById(R.id.activity_album_list_item_name_content);
			holder.detailText = (TextView) view
					.findViewById(R.id.activity_album_list_item_detail);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (SongViewHolder) view.getTag();
		}

		// Visibility is set both ways on every bind because rows are recycled; only position 0
		// shows the badge.
		if(position == 0){
			holder.badge.setVisibility(View.VISIBLE);
		} else {
			holder.badge.setVisibility(View.GONE);
		}
   
		holder.coverImage.setDrawingCacheEnabled(true);
		holder.thumbImage.setDrawingCacheEnabled(true);

		// Each row makes two image loads: championPic into the cover and challengerPic into the
		// thumbnail.
		imageFetcher.loadImage(((ChallengeSong)items.get(position)).championPic, holder.coverImage);
		imageFetcher.loadImage(((ChallengeSong)items.get(position)).challengerPic, holder.thumbImage);
		// Every "(高潮版)" marker is removed from the song name before display.
		holder.titleText.setText((((ChallengeSong)(items.get(position))).songName).replace("(高潮版)", ""));
		holder.subtitleText.setText(StringUtil.fromHttpToString(((ChallengeSong)items.get(position)).championName));
		holder.detailText.setText(StringUtil.fromHttpToString(((ChallengeSong)items.get(position)).challengerName));

		return view;

	}
	/**
	 * Builds a search row with its own local SearchSongHolder, inflating search_song_item when no
	 * view is recycled; items must be SongEntity here.
	 */
	private View getSearchSongView(int position, View convertView) {
		SearchSongHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_song_item, null);
			holder = new SearchSongHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.search_song_item_title);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.search_song_item_song_name);
			holder.infoView = (TextView) convertView
					.findViewById(R.id.search_song_item_song_info);
			convertView.setTag(holder);
		} else {
			holder = (SearchSongHolder) convertView.getTag();
		}

		String key = ((SongEntity) items.get(position)).searchKey;
		String name = ((SongEntity) items.get(position)).resourceName;
		String info = ((SongEntity) items.get(position)).singerName;

		// The header appears only at row 0 with a non-null key; for example, key "abc" fills %s in
		// headerFormat. Other rows hide the header, which also clears one left on a recycled view.
		if ((key != null) && (position == 0)) {
			showingHeader = true;
			holder.titleView.setText(String.format(headerFormat, key));
			holder.titleView.setVisibility(View.VISIBLE);
		} else {
			if (key == null) {
				showingHeader = false;
			}
			holder.titleView.setVisibility(View.GONE);
		}
		holder.nameView.setText(name);
		holder.infoView.setText(info);
		return convertView;
	}
}
