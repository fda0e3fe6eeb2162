/*
 * Shows a list of MemberEntry tiles; each tile has a nickname, a colored queue number, and the two
 * sides of its pkRecord with their names and avatars. replaceTiles copies incoming lists and drops
 * null entries, and updateTiles does the same and then redraws. Reads and replacements of the list
 * happen inside blocks synchronized on it. Avatar taps go to a UserTileClickListener, which
 * forwards that side's user id to the onUserTileClickListener given to the constructor.
 */
package cn.weldabex.ui.songrank.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ihou.live.managercenter.MemberEntry;
import com.iflytek.ihoupkclient.R;
import com.iflytek.ihoupkclient.adapter.onUserTileClickListener;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

public class UserTileAdapter extends BaseAdapter {

	/**
	 * Replaced rather than edited by replaceTiles; getCount, getItem and getView lock on whichever
	 * instance is current when they run.
	 */
	private List tiles = new ArrayList();
	private Context context;
	/**
	 * Set true in the constructor; updateTiles does nothing while it is false.
	 */
	private boolean enabled;
	private ImageFetcher imageFetcher;
	private LayoutInflater inflater;
	onUserTileClickListener tileClickListener;

	public UserTileAdapter(Context context, List tiles,
			ImageFetcher artworkLoader,
			onUserTileClickListener tileClickListener) {
		// Runs before context is set, which works because replaceTiles does not use it; a null
		// list makes the ArrayList copy constructor throw.
		replaceTiles(tiles);
		this.context = context;
		enabled = true;
		imageFetcher = artworkLoader;
		this.tileClickListener = tileClickListener;
		inflater = LayoutInflater.from(context);
	}

	private void bindTile(UserTileViewHolder holder, MemberEntry tile) {
		if (tile != null) {
			// Names and ids come from the entry's pkRecord, and each avatar gets a listener
			// carrying its own side's id.
			holder.rightNameText.setText(StringUtil.fromHttpToString(tile.pkRecord.getRightName()));
			holder.leftNameText.setText(StringUtil.fromHttpToString(tile.pkRecord.getLeftName()));
			holder.leftAvatar.setOnClickListener(new UserTileClickListener(
					this, tile.pkRecord.getLeftId()));
			holder.rightAvatar.setOnClickListener(new UserTileClickListener(
					this, tile.pkRecord.getRightId()));
			imageFetcher.loadImage(tile.pkRecord.getLeftPicUrl(), holder.leftAvatar);
			imageFetcher.loadImage(tile.pkRecord.getRightPicUrl(), holder.rightAvatar);
			holder.nameText.setText(tile.nickname);
			// For a score of 12 the text is "排队: 12"; indexOf finds the score at 4, so characters
			// 4 to 6 are colored, and the prefix holds no digits that could match earlier.
			String score = tile.getScore() + "";
			String ranknum = "排队: " + score;
			SpannableString ss = new SpannableString(ranknum);
			// 设置排名数字的颜色
			int start = ranknum.indexOf(score);
			ss.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.rank_number)), start, start
							+ score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.queueText.requestLayout();
			holder.queueText.setText(ss);
		}

	}

	private void replaceTiles(List newTiles) {
		synchronized (tiles) {
			// Copying keeps later changes to the caller's list out of the adapter.
			tiles = new ArrayList(newTiles);
			// Stepping i back after a removal rechecks the same index, so runs of nulls are all
			// removed: [a, null, null, b] becomes [a, b].
			for (int i = 0; i < tiles.size(); i++)
				if (tiles.get(i) == null)
					tiles.remove(i--);
		}
	}

	public void updateTiles(List newTiles) {
		if (enabled) {
			replaceTiles(newTiles);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		synchronized (tiles) {
			return tiles.size();
		}
	}

	@Override
	public Object getItem(int position) {
		synchronized (tiles) {
			return tiles.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		UserTileViewHolder holder;
		if (convertView == null) {
			holder = new UserTileViewHolder(this);
			convertView = inflater.inflate(R.layout.tile_serve, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.name_text_tile_serve);
			holder.queueText = (TextView) convertView
					.findViewById(R.id.queue_text_tile_serve);
			holder.leftAvatar = (ImageView) convertView
					.findViewById(R.id.left_avatar_tile_serve);
			holder.leftNameText = (TextView) convertView
					.findViewById(R.id.left_name_tile_serve);
			holder.rightAvatar = (ImageView) convertView
					.findViewById(R.id.right_avatar_tile_serve);
			holder.rightNameText = (TextView) convertView
					.findViewById(R.id.right_name_tile_serve);
			convertView.setTag(holder);
		} else {
			holder = (UserTileViewHolder) convertView.getTag();
		}

		synchronized (tiles) {
			// An out-of-range position skips binding, so the view keeps whatever a recycled row
			// last showed.
			if (position >= 0 && position < tiles.size()) {
				bindTile(holder, (MemberEntry) tiles.get(position));
			}
		}
		return convertView;
	}
}
