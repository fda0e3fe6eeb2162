/*
 * Shows an album's small photos, capped at one page, plus a trailing "more" cell when the album
 * has more than a page. setData copies totalCount and pageSize from the album and computes
 * visibleCount. getCount, getItem, getItemId and getView all split positions at visibleCount.
 */
package cn.weldabex.ui.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.http.request.entity.PhotoAlbum;
import com.iflytek.http.request.entity.PhotoImage;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.iflytek.ihoupkclient.R;

public class PhotoAdapter extends BaseAdapter {

	private Context context;
	private PhotoAlbum data; // 当前所有数据
	private ImageFetcher imageFetcher;

	private int totalCount;
	private int pageSize;
	private int visibleCount;

	public PhotoAdapter(Context context, ImageFetcher imageFetcher) {
		this.context = context;
		this.imageFetcher = imageFetcher;
		totalCount = 0;
		pageSize = 20;
	}

	public void setData(PhotoAlbum data) {
		this.data = data;
		if (this.data != null) {
			totalCount = this.data.getTotalCount();
			pageSize = this.data.getPageSize();
			// visibleCount is the smaller of the photo count and pageSize.
			visibleCount = (data.photos.size() < pageSize) ? data.photos.size()
					: pageSize;

		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// After setData(null) the old counters remain, but the grid reports no cells.
		if (data == null)
			return 0;
		// Example: total 35, page size 20 and 20 photos give 21 cells, and the last cell's label
		// reads 15.
		return totalCount <= pageSize ? visibleCount : visibleCount + 1;
	}

	@Override
	public Object getItem(int position) {
		// The "more" cell has no item, and getItemId gives it -1.
		if (data != null && position < visibleCount)
			return data.photos.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		if (position < visibleCount) {
			return position;
		} else {
			return -1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoHolder holder = null;
		if (convertView == null) {
			holder = new PhotoHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ugc_photo_cell, null);
			holder.container = convertView.findViewById(R.id.rl_more_container);
			holder.label = (TextView) convertView.findViewById(R.id.tv_label);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.iv_ugc_photo);
			convertView.setTag(holder);
		} else {
			holder = (PhotoHolder) convertView.getTag();
		}
		if (position < visibleCount) {
			holder.container.setVisibility(View.GONE);
			holder.photo.setVisibility(View.VISIBLE);
			String smallUrl = ((PhotoImage) data.photos.get(position)).urlSmall;
			// A URL ending in -1.jpgx is rewritten to end in -2.jpgx before loading.
			if(smallUrl.endsWith("-1.jpgx")){
				smallUrl = smallUrl.replace("-1.jpgx", "-2.jpgx");
			}
			imageFetcher.loadImage(smallUrl, holder.photo);
		} else {
			holder.container.setVisibility(View.VISIBLE);
			holder.photo.setVisibility(View.GONE);
			holder.label.setText(String.valueOf(totalCount - visibleCount));
		}

		return convertView;
	}

}
