/*
 * Shows RoomUser rows with an avatar, a gender icon and a nickname. It keeps a synchronized copy
 * of the given list, and setItems refills it in place. getView recycles rows through
 * UserViewHolder tags and loads each avatar from picUrl through the ImageFetcher. Unlike the song
 * adapters, getItem returns the row's user and getItemId returns its position.
 */
package com.iflytek.ihou.live.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ihoupkclient.R;
import com.iflytek.ihou.live.entity.RoomUser;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 房间所有用户数据缓冲适配器。
 */
public class UserListAdapter extends BaseAdapter {

	private UserViewHolder holder;
	private List items;
	private Context context;
	private LayoutInflater inflater;
	private ImageFetcher imageFetcher;


	public UserListAdapter(Context context, List items, ImageFetcher imageFetcher) {
		this.context = context;
		// Copies the list, which must not be null, so the adapter's list is separate from the
		// caller's.
		this.items = Collections.synchronizedList(new ArrayList(items));
		this.imageFetcher = imageFetcher;
		this.inflater = LayoutInflater.from(this.context);

	}

	public void setItems(List items) {
		// A null or empty argument clears all rows before the redraw.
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
		return items != null ? items.get(position) : null;

	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		
		View view;
		
		// A new row inflates activity_list_user_item and stores its views in a holder tag;
		// recycled rows read the tag back.
		if (convertView == null) {
			view = inflater.inflate(R.layout.activity_list_user_item, null);
			holder = new UserViewHolder(this);
			holder.avatar = (ImageView) view
					.findViewById(R.id.activity_list_item_avatar);
			holder.genderIcon = (ImageView) view
					.findViewById(R.id.activity_list_item_gender_icon);
			holder.nameText = (TextView) view
					.findViewById(R.id.activity_list_item_name_text);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (UserViewHolder) view.getTag();
		}

		RoomUser message = (RoomUser) items.get(position);
		imageFetcher.loadImage(message.picUrl, holder.avatar);
		// Reset to visible on every bind, because the default case hides the icon and a recycled
		// row may still be hidden.
		holder.genderIcon.setVisibility(View.VISIBLE);
		// Any gender other than FEMALE or MALE falls to the default case.
		switch (message.gender) {
		case FEMALE:
			holder.genderIcon.setBackgroundResource(R.drawable.u_ic_gender_f);

			break;
		case MALE:
			holder.genderIcon.setBackgroundResource(R.drawable.u_ic_gender_m);

			break;
		default:
			// 默认男
			holder.genderIcon.setBackgroundResource(R.drawable.u_ic_gender_m);
			// 默认不显示隐藏掉
			holder.genderIcon.setVisibility(View.INVISIBLE);
			break;
		}

		// The nickname passes through StringUtil.fromHttpToString before display.
		holder.nameText.setText(StringUtil.fromHttpToString(message.nickname));

		return view;

	}
}
