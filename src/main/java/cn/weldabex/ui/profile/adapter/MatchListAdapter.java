/*
 * Feeds a ListView with the challenge-match rows of a user profile. Callers change the rows
 * through addMatches, removeMatch and clearMatches, and each of these calls notifyDataSetChanged.
 * getView inflates or recycles a row, resets it and passes it to bindHolder, which picks one of
 * three looks from the match state. Rows carry their holder and model as tags so onClick can act
 * on a tap: delete goes to the hosting UserProfileActivity, a match whose isKicked is false opens
 * KickPageActivity, and other taps toggle the detail panel through selectedId and
 * refreshSelection.
 */
package cn.weldabex.ui.profile.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.logic.kickhall.model.KickhallHigherModel;
import cn.weldabex.ui.kickhall.activity.KickPageActivity;
import cn.weldabex.ui.kickhall.manager.SeekManager;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.ihou.app.App;
import com.iflytek.util.DateUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import com.iflytek.ihoupkclient.R;

public class MatchListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	public String currentUserId;
	private LayoutInflater inflater;
	/**
	 * KickhallHigherModel items in display order; getView, removeMatch and collectMatchIds cast
	 * every element to that type.
	 */
	private List matches;
	/**
	 * Rebuilt from matches just before KickPageActivity starts, so it holds every match id in row
	 * order.
	 */
	private ArrayList matchIds;
	private ImageFetcher imageFetcher;
	/**
	 * Id of the match whose detail panel is open; the empty string means none is open.
	 */
	private String selectedId;
	/**
	 * Every MatchHolder passed through getView. Recycled rows reuse the same holder object, so the
	 * set grows only with inflated rows, and refreshSelection walks all of them.
	 */
	public Set holders;

	public MatchListAdapter(Context context, ImageFetcher imageFetcher) {
		this.matches = new ArrayList();
		this.matchIds = new ArrayList();
		this.selectedId = "";
		this.holders = new HashSet();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageFetcher = imageFetcher;
		this.notifyDataSetChanged();
	}

	/**
	 * Parses both strings with yyyy-MM-dd HH:mm:ss, takes the absolute gap and splits it into
	 * whole days, leftover hours and leftover minutes. Example: 90,061,000 ms gives 1 day, 25 - 24
	 * = 1 hour and 1501 - 1440 - 60 = 1 minute, so the text is "1天1小时1分". If either string fails
	 * to parse, the trace is printed and all three parts stay 0.
	 */
	public static String timeDiffText(String startTime, String endTime) {
		long days = 0;
		long hours = 0;
		long minutes = 0;

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date startDate = df.parse(startTime);
			Date endDate = df.parse(endTime);
			long ms = startDate.getTime();
			long ns = endDate.getTime();
			long diff;

			// Because the larger time is subtracted from the smaller one, argument order does not
			// change the result.
			if (ms < ns)
				diff = ns - ms;
			else
				diff = ms - ns;
			// milliseconds per day, hour, minute and second
			days = diff / 86400000L;
			hours = diff / 3600000L - days * 24;
			minutes = diff / 60000L - days * 24 * 60 - hours * 60;
			long sec = diff / 1000L - days * 24 * 60 * 60 - hours * 60 * 60 - minutes
					* 60;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days + "天" + hours + "小时" + minutes + "分";		
	}

	/**
	 * Checks three states in order: pending (isKicked true), then status "1" as finished, and
	 * anything else as in progress. Each branch sets the action button's text and background, the
	 * summary format and the status, score and time texts.
	 */
	private void bindHolder(MatchHolder holder, KickhallHigherModel model) {

		KickhallHigherModel match = (KickhallHigherModel) model;
		String otherPerson = match.getHosterNickName();
		String songName = match.getResourceName();

		holder.actionButton.requestLayout();
		holder.pending = match.isKicked();
		String status = match.getStatus();
		String result = match.getResult();

		String summaryText = "";
		if (holder.pending) {
			// The context must be a UserProfileActivity. On another user's profile a pending row
			// loses its expander and the click listener that getView set just before, so the row
			// cannot be tapped there.
			if (!App.isMyself(((UserProfileActivity) this.context).userHashId)) {
				holder.expandButton.setVisibility(View.GONE);
				holder.clickArea.setOnClickListener(null);
			}

			holder.actionButton.setText("请求中");
			holder.actionButton.setBackgroundResource(R.drawable.bg_btn_red);
			summaryText = String.format(
					this.context.getString(R.string.work_match_created_summary),
					songName, otherPerson);

			holder.statusText.setText("尚未开始");
			// Takes the first 10 characters of the created time, which is the date part of a value
			// shaped like yyyy-MM-dd HH:mm:ss.
			holder.scoreText.setText(match.getCreatedTime().substring(0, 10));

			holder.timeText.setVisibility(View.GONE);
		} else if ("1".equals(status)) {
			holder.actionButton.setText("已结束");
			holder.actionButton.setBackgroundResource(R.drawable.bg_btn_yellow);
			summaryText = String.format(
					this.context
							.getString(R.string.work_match_finished_summary),
					songName, otherPerson);

			// The score reads kicker votes then hoster votes, e.g. "票数12:9".
			String qty = "票数" + match.getKickerBevoteCount();
			qty = qty + ":";
			qty = qty + match.getHosterBevoteCount();
			holder.scoreText.setText(qty);
			String endTime = match.getExtra();

			holder.timeText.setText("结束日期:"+endTime.substring(0, 10));
			holder.expandButton.setVisibility(View.GONE);

			if ("1".equals(result)) {
				holder.statusText.setText("馆主胜");
			} else {
				holder.statusText.setText("踢馆者胜");
			}
		} else {
			holder.actionButton.setText("进行中");
			holder.actionButton.setBackgroundResource(R.drawable.bg_btn_blue);
			summaryText = String.format(
					this.context
							.getString(R.string.work_match_processing_summary),
					songName, otherPerson);

			// Both vote counts must parse as integers; Integer.valueOf throws
			// NumberFormatException for anything else.
			int helperScore = Integer.valueOf(match.getKickerBevoteCount());
			int targetScore = Integer.valueOf(match.getHosterBevoteCount());
			if (helperScore > targetScore) {
				holder.statusText.setText("暂时落后");
			} else if (helperScore == targetScore) {
				holder.statusText.setText("暂时相平");
			} else {
				holder.statusText.setText("暂时领先");
			}

			String qty = "票数" + match.getKickerBevoteCount();
			qty = qty + ":";
			qty = qty + match.getHosterBevoteCount();
			holder.scoreText.setText(qty);

			holder.expandButton.setVisibility(View.GONE);
			// timeDiffText must be able to parse both getExtra and DateUtil.formatDate's output
			// with its pattern, otherwise the text shows zero days, hours and minutes.
			holder.timeText.setText("剩余"
					+ timeDiffText(match.getExtra(),
							DateUtil.formatDate(new Date())));

		}

		SpannableString ss = new SpannableString(summaryText);

		// Colors the first occurrence of the song name and then of the other person's nickname in
		// light yellow. If the nickname also appears inside the song name, its span lands on that
		// first occurrence.
		int userStartPos = summaryText.indexOf(songName);
		ss.setSpan(
				new ForegroundColorSpan(this.context.getResources().getColor(
						R.color.light_yellow)), userStartPos,
				userStartPos + songName.length(), 33);

		userStartPos = summaryText.indexOf(otherPerson);
		ss.setSpan(
				new ForegroundColorSpan(this.context.getResources().getColor(
						R.color.light_yellow)), userStartPos,
				userStartPos + otherPerson.length(), 33);

		holder.titleText.requestLayout();
		holder.titleText.setText(ss);

		// onClick reads these tags back: the expander carries the holder, and the delete button
		// carries the match id.
		holder.expandButton.setTag(holder);
		holder.matchId = match.getId();
		holder.deleteButton.setTag(match.getId());
	}

	/**
	 * The loop's update clause adds each id after next() has assigned match, so matchIds follows
	 * the order of matches.
	 */
	private void collectMatchIds() {
		this.matchIds.clear();
		KickhallHigherModel match;
		for (Iterator iObj = this.matches.iterator(); iObj.hasNext(); this.matchIds
				.add(match.getId())) {
			match = (KickhallHigherModel) iObj.next();
		}

	}

	public void clearMatches() {
		this.matches.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Removes only the first match with this id. The break stops iterating right after the list is
	 * modified, so no further next() can throw ConcurrentModificationException. id must be
	 * non-null. The adapter notifies even when nothing was removed.
	 */
	public void removeMatch(String id) {
		Iterator iter = this.matches.iterator();
		KickhallHigherModel match;
		while (iter.hasNext()) {
			match = (KickhallHigherModel) iter.next();
			if (id.equals(match.getId())) {
				this.matches.remove(match);
				break;
			}
		}
		this.notifyDataSetChanged();
	}

	public void addMatches(List matches) {
		this.matches.addAll(matches);
		this.notifyDataSetChanged();
	}

	/**
	 * A detail panel is visible only when its holder is pending and its matchId equals selectedId;
	 * every other panel is hidden, including those of rows scrolled off screen.
	 */
	public void refreshSelection() {
		Iterator localIterator = this.holders.iterator();
		MatchHolder holder;
		while (localIterator.hasNext()) {
			holder = (MatchHolder) localIterator.next();
			boolean finished = !holder.pending
					|| !holder.matchId.equals(selectedId);
			if (!finished) {
				holder.detailPanel.setVisibility(View.VISIBLE);
			} else {
				holder.detailPanel.setVisibility(View.GONE);
			}

		}
		Logger.d("replay", "holderSet size = " + this.holders.size());
	}

	@Override
	public int getCount() {
		return this.matches.size();
	}

	@Override
	public Object getItem(int position) {
		return this.matches.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after a removal.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View localView = convertView;
		MatchHolder holder;
		if (localView == null) {
			holder = new MatchHolder(this);
			localView = this.inflater.inflate(R.layout.item_profile_work, null);
			holder.clickArea = localView
					.findViewById(R.id.item_profile_work_click_area);
			holder.actionButton = ((Button) localView
					.findViewById(R.id.btn_item_work_action));
			holder.titleText = ((TextView) localView
					.findViewById(R.id.tv_item_work_title));
			holder.statusText = ((TextView) localView
					.findViewById(R.id.tv_item_work_status));
			holder.scoreText = ((TextView) localView
					.findViewById(R.id.tv_item_work_score));
			holder.timeText = ((TextView) localView
					.findViewById(R.id.tv_item_work_action));
			holder.deleteButton = ((Button) localView
					.findViewById(R.id.btn_item_work_delete));
			holder.expandButton = localView.findViewById(R.id.become_visiable);
			holder.detailPanel = localView
					.findViewById(R.id.rl_item_work_detail);
			localView.setTag(holder);
		} else {
			holder = (MatchHolder) localView.getTag();
		}

		// Recycled rows keep their old texts, and the pending branch hides timeText, so both are
		// reset here before binding.
		holder.statusText.setText("");
		holder.scoreText.setText("");
		holder.timeText.setText("");
		holder.timeText.setVisibility(View.VISIBLE);
		// Listeners are set before bindHolder so that bindHolder can clear the click-area listener
		// for pending rows on another user's profile.
		holder.actionButton.setOnClickListener(this);
		holder.deleteButton.setOnClickListener(this);
		holder.clickArea.setOnClickListener(this);
		bindHolder(holder, (KickhallHigherModel) this.matches.get(position));
		// Tags keyed by resource ids store the model and the holder, which onClick reads from the
		// click area.
		localView.setTag(R.id.tv_item_work_title, this.matches.get(position));
		holder.clickArea.setTag(R.id.btn_item_work_action,
				this.matches.get(position));
		holder.clickArea.setTag(R.id.item_profile_work_click_area, holder);
		this.holders.add(holder);
		// Applies the same visibility rule as refreshSelection so a freshly bound row matches the
		// current selection.
		boolean selected = !holder.pending
				|| !holder.matchId.equals(this.selectedId);
		if (!selected) {
			holder.detailPanel.setVisibility(View.VISIBLE);
		} else {
			holder.detailPanel.setVisibility(View.GONE);
		}

		return localView;
	}

	@Override
	public void onClick(View v) {

		UserProfileActivity activity;
		switch (v.getId()) {

		case R.id.btn_item_work_delete:
			activity = (UserProfileActivity) this.context;
			activity.showProgressDialog();
			// Shows the progress dialog, then asks the activity to cancel the challenge whose id
			// the delete button carries.
			activity.cancelChallenge((String) v.getTag());
			break;

		case R.id.item_profile_work_click_area:
			KickhallHigherModel model = (KickhallHigherModel) v
					.getTag(R.id.btn_item_work_action);
			if (!model.isKicked()) {
				// Pauses playback before leaving for the kick page.
				if(SeekManager.getInstance().isPlaying()){
					SeekManager.getInstance().togglePlayPause();
				}
				Intent intent = new Intent(this.context,
						KickPageActivity.class);
				this.collectMatchIds();

				// Passes the full id list, the tapped id and the model itself to the kick page.
				intent.putExtra("ALL_ID", this.matchIds);
				intent.putExtra("BACK_TXT", "个人中心");
				intent.putExtra("CURRENT_ID", model.getId());
				intent.putExtra("kickhallhighermodel", model);
				this.context.startActivity(intent);

			} else {
				MatchHolder holder = (MatchHolder) v
						.getTag(R.id.item_profile_work_click_area);
				this.selectedId = holder.matchId;
				// Toggles: if the panel is shown the selection is cleared, otherwise this match
				// becomes selected, and refreshSelection then updates every holder.
				if (holder.detailPanel.isShown()) {
					selectedId = "";
				} else {
					selectedId = holder.matchId;
				}
				this.refreshSelection();
			}
			break;

		// The expander toggles the same way as a tap on a pending row.
		case R.id.become_visiable:
			MatchHolder holder = (MatchHolder) v.getTag();
			this.selectedId = holder.matchId;
			if (holder.detailPanel.isShown()) {
				selectedId = "";
			} else {
				selectedId = holder.matchId;
			}
			this.refreshSelection();
			break;
		}
	}
}
