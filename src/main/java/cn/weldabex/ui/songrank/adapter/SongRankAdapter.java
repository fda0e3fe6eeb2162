/*
 * Lists the songs on a song rank page, with one expandable row for each KickhallSongInfoModel.
 * addSongs merges a leading run of status "0" songs into one entry before appending. getView
 * recycles rows through a SongRankViewHolder tag, and bindSong sets icons, counts, button
 * visibility and the expanded panel from the song's status. At most one row is expanded at a time:
 * toggleItemExpanded stores that row's position in expandedItemId, and bindSong compares it with
 * each row's position. Every clickable view gets a SongRankClickListener that reads this adapter's
 * activity and mFromWhere fields.
 */
package cn.weldabex.ui.songrank.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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

public class SongRankAdapter extends BaseAdapter {

	/**
	 * 页面来源标识（"1" 表示pk前踢馆）
	 */
	String mFromWhere = "";
	/**
	 * Supplies the ImageFetcher, resources and strings, and is the context the click listeners
	 * start activities from.
	 */
	SongPageActivity activity;
	/**
	 * 歌曲数据的存放
	 */
	private ArrayList items;

	/**
	 * 展开条的位置
	 */
	private long expandedItemId = -1;

	private ImageFetcher imageFetcher;

	public SongRankAdapter(SongPageActivity activity, String fromWhere) {
		this.activity = activity;
		this.mFromWhere = fromWhere;
		items = new ArrayList();
		imageFetcher = activity.imageFetcher;

	}

	/**
	 * Returns the live list rather than a copy, so a caller's edits change what the adapter shows.
	 */
	public ArrayList getItems() {
		return items;
	}

	/**
	 * Storing -1, which matches no position, collapses the row. For example, toggling 3, then 3,
	 * then 5 leaves 3, then -1, then 5. notifyDataSetChanged redraws the list so that bindSong
	 * applies the new state.
	 */
	public void toggleItemExpanded(View view, long itemId) {
		if (itemId != expandedItemId) {
			// 如果展开新的条, 总是展开
			expandedItemId = itemId;
		} else {
			expandedItemId = -1;
		}
		notifyDataSetChanged();
	}

	public void setFromWhere(String mFromWhere) {
		this.mFromWhere = mFromWhere;
	}

	/**
	 * 将列表开头状态为"0"的歌曲合并为一条，并记录其数量后加入数据。
	 * 
	 * @param currentSongs
	 */
	public void addSongs(ArrayList currentSongs) {
		// Counts the run of status "0" songs at the start of the batch, stopping at the first song
		// with another status.
		int count = 0;
		int mCurrentSize = currentSongs.size();
		for (int i = 0; i < mCurrentSize; i++) {
			KickhallSongInfoModel kickhallSongInfoModel = (KickhallSongInfoModel) currentSongs
					.get(i);
			if (!kickhallSongInfoModel.getStatus().equals("0")) {
				break;
			}
			count++;
		}

		// For example, statuses 0,0,0,1 give count 3: two removals from the front leave the third
		// "0" song first, and its stage is set to 3. A run of zero or one song is left unchanged.
		// The caller's list is changed in place.
		if (count > 1) {
			for (int i = 1; i < count; i++) {
				currentSongs.remove(0);
			}
			KickhallSongInfoModel model = (KickhallSongInfoModel) currentSongs
					.get(0);

			model.setStage(count);
		}

		if (!items.contains(currentSongs)) {
			items.addAll(currentSongs);
		}

	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the song itself; an out-of-range position throws from ArrayList.get.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		SongRankViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.item_bestsongs, null);
			holder = new SongRankViewHolder();
			findItemViews(view, holder);
			view.setTag(holder);
		} else {
			holder = (SongRankViewHolder) view.getTag();
		}

		// Reset on every call because bindSong switches the shared fetcher to another placeholder
		// for status "0" songs.
		imageFetcher.setLoadingImage(R.drawable.default_album);

		KickhallSongInfoModel item = null;
		if (items != null) {
			item = (KickhallSongInfoModel) items.get(position);
			Log.i("BestSongsAdapter", item.toString());
		}
		if (item != null) {
			bindSong(position, view, holder, item);
		}

		return view;
	}

	private void bindSong(final int position, View view,
			SongRankViewHolder holder, KickhallSongInfoModel item) {

		// Status drives the whole row: "1" and "2" get crowns, "0" is drawn as a queue entry, and
		// other values get the stop icon in the collapsed layout.
		final String status = item.getStatus();

		// 是否显示皇冠等级
		if ("1".equals(status))
		{
			holder.crownIcon.setVisibility(View.VISIBLE);
			holder.crownIcon.setImageResource(R.drawable.blue_crown);
		}
		else if("2".equals(status))
		{
			holder.crownIcon.setVisibility(View.VISIBLE);
			holder.crownIcon.setImageResource(R.drawable.got_crown);
		}
		else
		{
			holder.crownIcon.setVisibility(View.GONE);
		}

		/**
		 * 处理替主唱以及被踢者状态的界面问题
		 */
		holder.countText.setTextColor(activity.getResources().getColor(
				R.color.word_gray1));
		// Visibility is set in both branches because a recycled row may still carry the settings
		// of the other state.
		if (status.equals("0")) {
			// Status "0" rows show the queue count, the hint and the host and kick buttons, and
			// hide the bottom layout; other rows show points and the bottom layout instead.
			holder.countText.setText(item.getQueueCount() + "");
			holder.hintText.setText(activity.getString(R.string.hint_support));
			holder.statusIcon.setImageResource(R.drawable.icon_stop);
			// Changes the placeholder for this row's cover only; getView resets it before the next
			// row binds.
			imageFetcher.setLoadingImage(R.drawable.icon_hintbg);

			view.findViewById(R.id.grabLinearLayout).setVisibility(View.GONE);

			view.findViewById(2131362043).setVisibility(View.GONE);
			holder.hostButton.setVisibility(View.VISIBLE);
			holder.kickButton.setVisibility(View.VISIBLE);
			holder.hintText.setVisibility(View.VISIBLE);
			holder.bottomLayout.setVisibility(View.GONE);
		} else {
			imageFetcher.setLoadingImage(R.drawable.default_album);
			holder.countText.setText(item.getPoints());
			view.findViewById(2131362043).setVisibility(View.VISIBLE);
			view.findViewById(R.id.grabLinearLayout)
					.setVisibility(View.VISIBLE);
			// 如果是激活排队
			if (status.equals("1")) {
				holder.statusIcon
						.setImageResource(R.drawable.icon_activated_pk);
			}
			// 如果是正在唱
			else if (status.equals("2")) {
				holder.statusIcon
						.setImageResource(R.drawable.icon_mcsinging);
			}
			// 如果是已经唱完
			else {
				holder.statusIcon.setImageResource(R.drawable.icon_stop);
				view.findViewById(2131362043).setVisibility(View.GONE);

			}
			holder.hostButton.setVisibility(View.GONE);
			holder.kickButton.setVisibility(View.GONE);
			holder.hintText.setVisibility(View.GONE);
			holder.bottomLayout.setVisibility(View.VISIBLE);
		}

		// Stored on the holder so it matches the row that is shown after recycling.
		holder.position = position;

		holder.roundsText.setText(item.getRounds() + "轮");
		holder.daysText.setText(item.getDays() + "天");
		holder.scoreText.setText(" " + item.getScore());
		holder.rateText.setText(" " + item.getPraiseCount());

		// Each clickable view gets a new listener built around items.get(position), so taps on a
		// recycled row act on the song that row now shows.
		holder.praiseButton.setOnClickListener(new SongRankClickListener(this,
				holder, (KickhallSongInfoModel) items
				.get(position)));
		holder.criticizeButton.setOnClickListener(new SongRankClickListener(this,
				holder, (KickhallSongInfoModel) items
				.get(position)));
		holder.grabButton.setOnClickListener(new SongRankClickListener(this,
				holder, (KickhallSongInfoModel) items
				.get(position)));
		holder.expandPanel.setOnClickListener(new SongRankClickListener(this, holder, (KickhallSongInfoModel) items.get(position)));
		holder.rootLayout.setOnClickListener(new SongRankClickListener(this, holder, (KickhallSongInfoModel) items.get(position)));
		holder.hostButton.setOnClickListener(new SongRankClickListener(this, holder, (KickhallSongInfoModel) items.get(position)));
		holder.kickButton.setOnClickListener(new SongRankClickListener(this, holder, (KickhallSongInfoModel) items.get(position)));

		imageFetcher.loadImage(item.getCoverUrl(), holder.coverImage);

		// Compared with the position, which is also the value getItemId returns.
		if (position == expandedItemId) {
			// 如果被展开,就显示展开条目
			holder.criticizeButton.setVisibility(View.GONE);
			holder.praiseButton.setVisibility(View.GONE);
			holder.grabButton.setVisibility(View.GONE);
			holder.expandPanel.setVisibility(View.VISIBLE);
			holder.expandPanel.findViewById(2131362056).setVisibility(View.GONE);
			if (status.equals("0")) {
				holder.grabButton.setVisibility(View.VISIBLE);
			} else if (status.equals("1") || status.equals("2")) {
				holder.praiseButton.setVisibility(View.VISIBLE);
				// Criticize is hidden only when a user is logged in and owns this song; with no
				// user info it stays visible.
				if (ChallengeApplication.getApp().getUserInfo() != null) {

					if (item.getUserHashId().equals(
							ChallengeApplication.getApp().getUserInfo().userHashId)) {
						holder.criticizeButton.setVisibility(View.GONE);
					} else {
						holder.criticizeButton.setVisibility(View.VISIBLE);
					}
				} else {
					holder.criticizeButton.setVisibility(View.VISIBLE);
				}

				holder.expandPanel.findViewById(2131362056).setVisibility(
						View.VISIBLE);
			} else if (status.equals("3")) {
				holder.praiseButton.setVisibility(View.VISIBLE);

			} else {
				holder.expandPanel.setVisibility(View.GONE);
			}
		} else {
			// 如果没展开,就隐藏展开块
			holder.expandPanel.setVisibility(View.GONE);
		}

	}

	/**
	 * Each cast must match the view type declared in item_bestsongs, or binding a row throws
	 * ClassCastException.
	 */
	private void findItemViews(View view, SongRankViewHolder holder) {
		holder.rootLayout = (RelativeLayout) view
				.findViewById(R.id.rootLayout);
		holder.expandPanel = (LinearLayout) view
				.findViewById(R.id.toggleLinear);

		holder.countText = (TextView) view.findViewById(R.id.countText);
		holder.roundsText = (TextView) view
				.findViewById(R.id.number_of_stay_on_stage);
		holder.daysText = (TextView) view
				.findViewById(R.id.number_of_the_stay);
		holder.scoreText = (TextView) view.findViewById(R.id.scoreText);
		holder.rateText = (TextView) view.findViewById(R.id.rateText);
		holder.bottomLayout = (RelativeLayout) view
				.findViewById(R.id.bottomLayout);
		holder.coverImage = (ImageView) view.findViewById(R.id.coverImage);
		holder.statusIcon = (ImageView) view.findViewById(R.id.statusIcon);
		holder.praiseButton = (LinearLayout) view
				.findViewById(R.id.praiseButton);
		holder.criticizeButton = (LinearLayout) view
				.findViewById(R.id.criticizeButton);
		holder.grabButton = (LinearLayout) view
				.findViewById(R.id.grabButton);
		holder.crownIcon = (ImageView)view.findViewById(R.id.crownIcon_bestsongs);

		holder.hostButton = (Button) view.findViewById(R.id.hostButton);
		holder.kickButton = (Button) view.findViewById(R.id.kickButton);
		holder.hintText = (TextView) view.findViewById(R.id.hintText);

	}

}
