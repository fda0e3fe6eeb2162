/*
 * Lists ChallengeSong rows, each with a select button whose tap reaches a ChallengeSelectListener
 * through ItemClickListener. The adapter keeps its own synchronized copy of the list, and setItems
 * refills it in place and redraws. getView recycles rows through SelectableSongViewHolder tags and
 * loads each championPic through the ImageFetcher.
 */
package com.iflytek.ihou.live.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ihoupkclient.R;
import com.iflytek.ihou.live.entity.ChallengeSong;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Song list whose rows each have a select button; the row whose championId matches selectedId is
 * shown checked.
 */
public class SelectableSongAdapter extends BaseAdapter {

	private int rowHeight = 73;
	private SelectableSongViewHolder holder;
	/**
	 * Package-visible so that ItemClickListener can read it at click time.
	 */
	ChallengeSelectListener itemSelectedListener;
	public List items;
	/**
	 * Compared with each row's championId; when it is null, every row is shown unchecked.
	 */
	private String selectedId;
	private Context context;
	private LayoutInflater inflater;
	private ImageFetcher imageFetcher;

	public SelectableSongAdapter(Context context, List items, ImageFetcher imageFetcher) {
		this.context = context;
		// Copies the given list, which must not be null, so later changes to the caller's list do
		// not reach the adapter.
		this.items = Collections.synchronizedList(new ArrayList(items));
		this.imageFetcher = imageFetcher;
		this.inflater = LayoutInflater.from(this.context);

	}
	
	public void setSelectListener(final ChallengeSelectListener listener) {
		itemSelectedListener = listener;
	}
	
	public void setUserHashId(final String id) {
		selectedId = id;
	}

	public void setItems(List items) {
		// A null or empty argument clears all rows; either way, the view is told to redraw.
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
		
		// A null convertView inflates a new row and caches its views in a holder tag; a recycled
		// row reuses that tag.
		if (convertView == null) {
			view = inflater.inflate(R.layout.activity_scene_list_songitem, null);
			holder = new SelectableSongViewHolder(this);
			holder.coverImage = (ImageView) view
					.findViewById(R.id.select_song_scene_list_songitem_image);
			holder.titleText = (TextView) view
					.findViewById(R.id.select_song_scene_list_songitem_title);
			holder.detailText = (TextView) view
					.findViewById(R.id.select_song_scene_list_songitem_subtitle);
			holder.selectButton = (Button) view
					.findViewById(R.id.select_song_scene_list_songitem_select_button);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (SelectableSongViewHolder) view.getTag();
		}
   
		holder.coverImage.setDrawingCacheEnabled(true);
		// Each item is cast to ChallengeSong, so the list may hold only that type.
		imageFetcher.loadImage(((ChallengeSong)items.get(position)).championPic, holder.coverImage);
		// Every occurrence of the "(高潮版)" marker is removed from the song name.
		holder.titleText.setText((((ChallengeSong)(items.get(position))).songName).replace("(高潮版)", ""));
		holder.detailText.setText(StringUtil.fromHttpToString(((ChallengeSong)items.get(position)).championName));
		
		// Both background states are set on every bind, because a recycled row may still carry the
		// other one.
		if (((ChallengeSong) items.get(position)).championId.equals(selectedId)) {
			holder.selectButton.setBackgroundResource(
					R.drawable.u_ic_all_icon_checkpress);
		} else {
			holder.selectButton.setBackgroundResource(
					R.drawable.u_ic_all_icon_checknormal);
		}
		
		// A fresh listener is made on each bind, because a recycled button would otherwise report
		// its old position.
		holder.selectButton.setOnClickListener(new ItemClickListener(
				this, position));
		return view;

	}
}
