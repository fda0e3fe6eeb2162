/*
 * Lists BattleRecord entries as battle-history rows, seen from the user whose hash id the adapter
 * was created with. setData stores the list and refreshes the view. getView binds each row through
 * setItemInfo, which finds out whether that user was hoster or challenger. setItemInfo also builds
 * the highlighted content line, loads the other side's avatar and reformats the record time. The
 * adapter is itself the click listener for each row's avatar and play button, and it tags both
 * views with the row position so onClick can pass that position to the IAdapterBtnClickListener.
 */
package com.iflytek.ihoupkclient.adapter;

import com.iflytek.ihoupkclient.R;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.http.request.entity.BattleRecord;
import com.iflytek.http.request.entity.BattleRole;
import com.iflytek.util.CalendarUtil;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class PkHistoryAdapter extends BaseAdapter implements View.OnClickListener {
	private List mList;

	private Context mContext;

	private LayoutInflater mInflater;

	private String mUserHashId;

	private ImageFetcher mImageFetcher;

	private IAdapterBtnClickListener mListener;

	/**
	 * Parse format for record times; any T or t in the input is replaced with a space first, so a
	 * value with a T separator also parses.
	 */
	private static final SimpleDateFormat mCreateTimeFormatSrc = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Display format: month and day with Chinese markers, followed by hour and minute.
	 */
	private static final SimpleDateFormat mCreateTimeFormatDest = new SimpleDateFormat(
			"MM月dd日 HH:mm");

	public PkHistoryAdapter(Context context, String userHashId,
			ImageFetcher fetcher) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mUserHashId = userHashId;
		mImageFetcher = fetcher;
	}

	public void setListener(IAdapterBtnClickListener listener) {
		mListener = listener;
	}

	private void setItemInfo(final PkHistoryViewHolder holder,
			BattleRecord record) {
		SpannableString ass = null;
		BattleRole role = null;
		// Hash ids are compared ignoring case. The hoster is checked first, so if both sides carry
		// the user's id, the role is Hoster.
		if (record.hoster != null
				&& mUserHashId.equalsIgnoreCase(record.hoster.hashId)) {
			role = BattleRole.Hoster;
		} else if (record.challenger != null
				&& mUserHashId.equalsIgnoreCase(record.challenger.hashId)) {
			role = BattleRole.Challenger;
		}

		// When the user is on neither side, role stays null: the content line stays null and the
		// result and time views are not updated.
		if (role != null) {
			if (StringUtil.isNullOrWhiteSpace(record.content)) {
				// Blank content falls back to the unknown-room text, with no highlighting.
				String tip = String.format(
						mContext.getString(R.string.pk_history_content),
						 "未知房间" );
				ass = new SpannableString(tip);
			} else {
				String tip = String.format(
						mContext.getString(R.string.pk_history_content),
						record.content);
				// The spans cover the first place content appears in the formatted text. For
				// example, content of length 4 found at index 6 gets colour and size spans over 6
				// to 10.
				int start = tip.indexOf(record.content);
				int len = record.content.length();
				int end = start + len;
				ass = new SpannableString(tip);
				ass.setSpan(
						new ForegroundColorSpan(mContext.getResources()
								.getColor(R.color.PkRecordActionBg)), start,
						end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ass.setSpan(
						new AbsoluteSizeSpan(mContext.getResources()
								.getDimensionPixelSize(
										R.dimen.PkRecordActionSize)), start,
						end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// endTime goes through replaceSongName into the result view, and a blank value falls
			// back to the unknown-song text. In both branches the time view takes getResultText
			// for this role.
			if (!StringUtil.isNullOrWhiteSpace(record.endTime)) {
				holder.resultText.setText(StringUtil
						.replaceSongName(record.endTime.trim()));
				holder.timeText.setText(record.getResultText(role));
			} else {
				holder.resultText.setText("未知歌曲");
				holder.timeText.setText(record.getResultText(role));
			}
			holder.resultText.requestLayout();
			holder.timeText.requestLayout();
		}
		holder.nickname.setText(ass);

		// The avatar shows the other side: the challenger when the user was hoster, otherwise the
		// hoster. If either side is missing, no avatar is loaded for this bind.
		if (record.hoster != null && record.challenger != null) {
			if (mUserHashId.equalsIgnoreCase(record.hoster.hashId)) {
				mImageFetcher.loadImage(record.challenger.headUrl, holder.avatar);
			} else {
				mImageFetcher.loadImage(record.hoster.headUrl, holder.avatar);
			}
		}

		// description holds the creation time. T separators become spaces before parsing with the
		// source format, and the parsed time is shown in the month-day format.
		Calendar calendar = CalendarUtil.parseCalendar(
				record.description.replaceAll("[Tt]", " "), mCreateTimeFormatSrc);
		holder.scoreText.setText(mCreateTimeFormatDest.format(calendar.getTime()));
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PkHistoryViewHolder holder = null;

		if (convertView == null) {
			holder = new PkHistoryViewHolder(this);
			convertView = mInflater.inflate(R.layout.view_item_pk_history, null);

			holder.avatar = (ImageView) convertView
					.findViewById(2131362110);
			holder.resultText = (TextView) convertView
					.findViewById(R.id.textView_result_status);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.textView_result_time);
			holder.scoreText = (TextView) convertView
					.findViewById(R.id.textView_result_user_score);
			holder.actionButton = (Button) convertView
					.findViewById(R.id.button_chall_play);
			holder.nickname = (TextView) convertView
					.findViewById(2131362114);
			convertView.setTag(holder);
		} else {
			holder = (PkHistoryViewHolder) convertView.getTag();
		}

		// Positions are re-tagged on every bind because recycled views move to other positions;
		// onClick reads them back.
		holder.actionButton.setTag(position);
		holder.actionButton.setOnClickListener(this);

		holder.avatar.setTag(position);
		holder.avatar.setOnClickListener(this);

		BattleRecord br = (BattleRecord) mList.get(position);
		setItemInfo(holder, br);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Both tagged views carry an Integer position. The view's id decides which callback fires,
		// and clicks are dropped while no listener is set.
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case 2131362110:
			if (mListener != null) {
				mListener.onUserCardClick(position);
			}
			break;
		case R.id.button_chall_play:
			if (mListener != null) {
				mListener.onPlayBtnClick(position);
			}
			break;
		}

	}

	/**
	 * Stores the list reference and redraws at once; passing null makes the adapter report zero
	 * rows.
	 */
	public void setData(List list) {
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * Receives the row position for a play-button tap or an avatar tap.
	 */
	public interface IAdapterBtnClickListener {
			public void onPlayBtnClick(int position);

			public void onUserCardClick(int position);
		}
}
