/*
 * Fills a ListView with the battle records of a profile, each row showing a highlighted summary, a
 * result label and the opponent's avatar. addItems and clearItems change the backing list and
 * notify the view. getView binds each row through bindRow, which asks resolveRole whether
 * currentUserId is the hoster or the challenger and picks the result color and the avatar from
 * that. Tapping an avatar opens the opponent's UserProfileActivity, using the row position stored
 * in the avatar's tag. currentUserId must be set before rows bind or avatars are tapped.
 */
package cn.weldabex.ui.profile.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.http.request.entity.BattleRecord;
import com.iflytek.http.request.entity.BattleRole;
import com.iflytek.http.request.entity.CoverResource;
import com.iflytek.util.MusicLog;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.List;
import com.iflytek.ihoupkclient.R;

public class MemberListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	public String currentUserId;
	private LayoutInflater inflater;
	private List<BattleRecord> items;
	private ImageFetcher imageFetcher;

	public MemberListAdapter(Context context, ImageFetcher imageFetcher) {
		this.items = new ArrayList();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageFetcher = imageFetcher;
		this.notifyDataSetChanged();
	}

	/**
	 * Builds the summary from record.content and record.endTime, with fixed defaults when either
	 * is empty, and strips a literal suffix from the song text. A text longer than 10 characters
	 * is cut to its first 8 plus "...", so a 12-character name becomes 11 characters.
	 */
	private void bindRow(MemberHolder holder, BattleRecord record) {
		BattleRole role = this.resolveRole(record.hoster,
				record.challenger);
		
		// 固定文案系列
		String noRoomName = "未知房间";
		String noSongName = "未知歌曲";
		
		String roomName = TextUtils.isEmpty(record.content) ? noRoomName : record.content;
		String songName = TextUtils.isEmpty(record.endTime) ? noSongName : record.endTime;
		songName = songName.replace("(高潮版)", "");
		
		//截取字符过长问题
		if(roomName.length()>10){
			roomName = roomName.substring(0, 8)+"...";
			
		}
		if(songName.length()>10){
			songName = songName.substring(0, 8)+"...";
		}
		
		String summaryText = String.format(
				this.context.getString(R.string.work_match_summary),roomName, songName);

		SpannableString ss = new SpannableString(summaryText);

		// Highlights characters 1 to 3 of the formatted string at fixed positions, whatever names
		// were inserted.
		ss.setSpan(
				new ForegroundColorSpan(this.context.getResources().getColor(
						R.color.light_yellow)), 1, 3, 33);

		// Searches for the truncated forms, since those are what was formatted in; indexOf finds
		// only the first occurrence.
		int userStartPos = summaryText.indexOf(roomName);
		ss.setSpan(
				new ForegroundColorSpan(this.context.getResources().getColor(
						R.color.light_yellow)), userStartPos,
				userStartPos + roomName.length(), 33);

		userStartPos = summaryText.indexOf(songName);
		ss.setSpan(
				new ForegroundColorSpan(this.context.getResources().getColor(
						R.color.light_yellow)), userStartPos,
				userStartPos + songName.length(), 33);

		// Result text equal to the literal gets green; any other result gets light red.
		boolean b = record.getResultText(role).equals("获胜！");
		if (b) {
			holder.scoreText.setTextColor(this.context.getResources().getColor(
					R.color.green));
		} else {
			holder.scoreText.setTextColor(this.context.getResources().getColor(
					R.color.lightRed));
		}
		holder.scoreText.requestLayout();
		holder.nameText.requestLayout();
		holder.scoreText.setText(record.getResultText(role));
		holder.nameText.setText(ss);

		// The avatar shows the other side. As Hoster the challenger's cover loads, and as
		// Challenger the hoster's cover loads. A missing side or the Unknown role shows the
		// default drawable.
		switch (role) {
		case Hoster:
			if (record.challenger != null) {
				this.imageFetcher.loadImage(record.challenger.coverPath,
						holder.avatar);
			} else {
				holder.avatar.setImageResource(R.drawable.male);
			}
			break;

		case Challenger:
			if (record.hoster != null) {
				this.imageFetcher.loadImage(record.hoster.coverPath,
						holder.avatar);
			} else {
				holder.avatar.setImageResource(R.drawable.male);
			}
			break;
		default:
			holder.avatar.setImageResource(R.drawable.male);
			break;
		}
	}

	/**
	 * With both sides present, the user is matched against hoster then challenger, and anything
	 * else is Unknown. With one side present, a match gives that side's role and a mismatch gives
	 * the opposite one; for example, only a hoster whose resourceName differs yields Challenger.
	 * With neither side present the result is Unknown.
	 */
	public BattleRole resolveRole(CoverResource hoster,
			CoverResource challenger) {
		if (hoster != null && challenger != null) {
			if (this.currentUserId
					.equalsIgnoreCase(hoster.resourceName)) {
				return BattleRole.Hoster;
			}
			if (this.currentUserId
					.equalsIgnoreCase(challenger.resourceName)) {
				return BattleRole.Challenger;
			}
			return BattleRole.Unknown;
		} else if(hoster != null){
			return currentUserId
					.equalsIgnoreCase(hoster.resourceName) ? BattleRole.Hoster
					: BattleRole.Challenger;
		}else if(challenger != null){
			return currentUserId
					.equalsIgnoreCase(challenger.resourceName) ? BattleRole.Challenger
					: BattleRole.Hoster;
		} else {
			return BattleRole.Unknown;
		}
	}

	public void clearItems() {
		this.items.clear();
		this.notifyDataSetChanged();
	}

	public void addItems(List items) {
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View localView = convertView;
		MemberHolder holder;
		if (localView == null) {
			holder = new MemberHolder(this);
			localView = this.inflater.inflate(R.layout.item_speedup, null);
			holder.avatar = ((ImageView) localView
					.findViewById(R.id.iv_my_timeline_photo));
			holder.nameText = ((TextView) localView
					.findViewById(R.id.tv_item_work_title));
			holder.scoreText = ((TextView) localView
					.findViewById(R.id.tv_item_work_status));
			localView.setTag(holder);
		} else {
			holder = (MemberHolder) localView.getTag();
		}

		// The position tag is rewritten on every bind because recycled rows move to new positions.
		holder.avatar.setTag(Integer.valueOf(position));
		holder.avatar.setOnClickListener(this);

		this.bindRow(holder, (BattleRecord) this.items.get(position));
		localView.setTag(R.id.tv_item_work_title, this.items.get(position));
		return localView;
	}

	@Override
	public void onClick(View v) {
		UserProfileActivity activity;
		int imageTag;
		switch (v.getId()) {
		case R.id.iv_my_timeline_photo:
			try {
				imageTag = ((Integer) v.getTag()).intValue();
				activity = (UserProfileActivity) this.context;

				// If the user is the hoster, the challenger's profile opens, otherwise the
				// hoster's. Any exception on the way, such as a missing side, is logged and
				// swallowed.
				if (this.currentUserId
						.equalsIgnoreCase(((BattleRecord) this.items
								.get(imageTag)).hoster.resourceName)) {
					Intent intent = new Intent(activity,
							UserProfileActivity.class);
					intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID",
							((BattleRecord) this.items.get(imageTag)).challenger.resourceName);
					
					activity.startActivity(intent);
					
					// The activity finishes only when it has no parent, so a stand-alone profile
					// screen is replaced rather than stacked.
					if (activity.getParent() == null) {
						activity.finish();
					}

				} else {
					Intent intent = new Intent(activity,
							UserProfileActivity.class);
					intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID",
							((BattleRecord) this.items.get(imageTag)).hoster.resourceName);
					activity.startActivity(intent);
					if (activity.getParent() == null) {
						activity.finish();
					}

				}
			} catch (Exception e) {
				MusicLog.printLog("iHouPkClient", e);
			}
			break;
		}
	}
}
