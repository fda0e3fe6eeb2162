/*
 * Feeds a ListView with Room items, numbering rows from their position and building a description
 * from two optional values. The constructor keeps the caller's list itself, not a copy, so
 * addSongs and clear change the owner's list too. Neither method refreshes the view; callers must
 * notify the adapter themselves.
 */
package cn.weldabex.ui.toplist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldabex.logic.toplist.bean.Room;

import com.iflytek.ihoupkclient.R;

import java.util.List;

public class TopSongAdapter extends BaseAdapter {

	Context context;
	List songs;

	TopSongAdapter(Context context, List songs) {
		this.context = context;
		this.songs = songs;
	}

	public List getSongs() {
		return this.songs;
	}

	public void addSongs(List newSongs) {
		this.songs.addAll(newSongs);
	}

	public void clear() {
		if (this.songs == null) {
			return;
		}
		this.songs.clear();
	}

	@Override
	public int getCount() {
		return this.songs.size();
	}

	@Override
	public Object getItem(int position) {
		return this.songs.get(Integer.valueOf(position).intValue());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call, but it is replaced by the tag holder whenever a
		// recycled view is passed in.
		SongViewHolder holder = new SongViewHolder(this);
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.toplist_songlist_item, null);
			holder.rank = (TextView) convertView.findViewById(R.id.rank);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.detail = (TextView) convertView.findViewById(R.id.desc);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.subtitle);
			convertView.setTag(holder);
		} else {
			holder = (SongViewHolder) convertView.getTag();
		}

		// 从提交过来的list数据中取出当前页一条数据显示到ListView中。
		Room room = (Room) this.songs
				.get(position);

		// The rank is 1-based, so position 0 shows "1".
		holder.rank.setText(String.valueOf(position + 1));

		String title = room.getMaxUserCount();
		String subtitle = room.getRoomType();
		String desc = "";

		// Each part is added only when its value is non-empty. With values 3 and 2 the text reads
		// "本周PK:3次  当前PK:2组". With both empty the detail text is set to "", which clears the
		// recycled row's old text.
		if (!TextUtils.isEmpty(room.getFmsAddr())) {
			desc += "本周PK:";
			desc += room.getFmsAddr();
			desc += "次";
		}

		if (!TextUtils.isEmpty(room.getServerAddr())) {
			desc += "  ";
			desc += "当前PK:";
			desc += room.getServerAddr();
			desc += "组";
		}

		holder.title.setText(title);
		holder.subtitle.setText(subtitle);
		holder.detail.setText(desc);

		// This keyed tag holds the Room separately from the holder kept in the plain tag.
		convertView.setTag(convertView.getId(), room);
		return convertView;
	}
}
