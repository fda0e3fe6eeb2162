/*
 * Shows the current user's battle history, one BattleRecord per row with the opponent's avatar,
 * the song, the score text, the room and the creation time. guessPkUserType compares the stored
 * user hash id with each participant to decide whether the user hosted or challenged. setItemInfo
 * uses that role for the result text and to pick which side's avatar to show. Play and avatar
 * clicks go to this adapter's onClick, which reads the row position from the clicked view's tag
 * and forwards it to the registered IAdapterBtnClickListener.
 */
package com.iflytek.ihoupkclient.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.http.request.entity.BattleRecord;
import com.iflytek.http.request.entity.BattleRole;
import com.iflytek.http.request.entity.CoverResource;
import com.iflytek.ihoupkclient.R;
import com.iflytek.util.CalendarUtil;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import com.iflytek.http.request.entity.BattleParticipant;

public class ChallengeHistoryAdapter extends BaseAdapter implements View.OnClickListener {

	
	/**
	 * Parses createTime only after any 'T' or 't' separator has been turned into a space, so both
	 * space-separated and T-separated timestamps are accepted.
	 */
	private final static SimpleDateFormat mCreateTimeFormatSrc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Output pattern for the row's time: month and day followed by Chinese unit characters, then
	 * hours and minutes. Year and seconds are dropped.
	 */
	private final static SimpleDateFormat mCreateTimeFormatDest = new SimpleDateFormat("MM月dd日 HH:mm");
	private Context mContext;
	private List mList;
	private LayoutInflater mInflater;
	private ImageFetcher mImageFetcher;
	private String mUserHashId;// 当前用户的HashId
	private IAdapterBtnClickListener mListener;

	public ChallengeHistoryAdapter(Context context, List list, String myUserHashId, ImageFetcher imageFetcher) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
		mUserHashId = myUserHashId;
		mImageFetcher = imageFetcher;
	}

	/**
	 * Fills one row from a record. Each text and image view is set on every call, because rows are
	 * recycled and would otherwise keep a previous record's content.
	 */
	private void setItemInfo(ChallengeHistoryViewHolder vh, BattleRecord record) {
		BattleRole currentUserType = guessPkUserType(record.hoster, record.challenger);
		// PkUserRecordListXmlParser keeps the room name in content and the song name in endTime.
		//设置聊天室信息
		SpannableString ss=null;
		if(StringUtil.isNullOrWhiteSpace(record.content)){
			String roomName=String.format(mContext.getString(R.string.join_room), "未知房间");
			ss=new SpannableString(roomName);
		}else{
			String roomName=String.format(mContext.getString(R.string.join_room), record.content);
			// The span covers only the first occurrence of the room name inside the formatted
			// sentence, so only the name itself is coloured and resized.
			int start=roomName.indexOf(record.content);
			int end=start+record.content.length();
			ss=new SpannableString(roomName);
			ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_43BAFF)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			ss.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.text_size_10)), start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
		}
		//设置歌曲信息
		if(!StringUtil.isNullOrWhiteSpace(record.endTime)){
			//如果歌曲名字里有高潮版,需要去掉(高潮版)
			// Surrounding spaces are trimmed and every "(高潮版)" marker is removed from the song
			// title.
			vh.songName.setText(record.endTime.trim().replace("(高潮版)", ""));
			vh.scores.setText(record.getResultText(currentUserType));
		}else{
			vh.songName.setText("未知歌曲");
			vh.scores.setText(record.getResultText(currentUserType));
		}
		vh.songName.requestLayout();
		vh.scores.requestLayout();
		vh.roomName.setText(ss);
		// The avatar shown is the opponent's: a host sees the challenger and a challenger sees the
		// host. The default head is used when that participant is missing or the role is Unknown.
		switch (currentUserType) {
		case Hoster:
			if (record.challenger != null) {
				mImageFetcher.loadImage(record.challenger.headUrl, vh.headImg);
			}else{
				vh.headImg.setImageResource(R.drawable.defaultholderhead);
			}
			break;
		case Challenger:
			if (record.hoster != null) {
				mImageFetcher.loadImage(record.hoster.headUrl, vh.headImg);
			}else{
				vh.headImg.setImageResource(R.drawable.defaultholderhead);
			}
			break;
		default:
			vh.headImg.setImageResource(R.drawable.defaultholderhead);
		}
		// A createTime with a T between date and time is normalised to the yyyy-MM-dd HH:mm:ss
		// form before parsing, then reformatted as month, day, hour and minute.
		Calendar c = CalendarUtil.parseCalendar(record.createTime.replaceAll("[Tt]", " "), mCreateTimeFormatSrc);
		vh.time.setText(mCreateTimeFormatDest.format(c.getTime()));
	}
	
	@Override
	public int getCount() {
		return mList==null?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList==null?null:mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChallengeHistoryViewHolder vh = null;
		if (convertView == null) {
			vh = new ChallengeHistoryViewHolder(this);
			convertView = mInflater.inflate(R.layout.challenge_history_item, null);
			vh.headImg = (ImageView) convertView.findViewById(R.id.headImg);
			vh.songName = (TextView) convertView.findViewById(R.id.SongName);
			vh.scores = (TextView) convertView.findViewById(R.id.scores);
			vh.time = (TextView) convertView.findViewById(2131362112);
			vh.playBtn = (ImageButton) convertView.findViewById(R.id.play);
			vh.roomName=(TextView) convertView.findViewById(R.id.roomName);
			convertView.setTag(vh);
		} else {
			vh = (ChallengeHistoryViewHolder) convertView.getTag();
		}
		// Both clickable views carry the row position as their tag. The tag is rewritten on every
		// bind, so a recycled view reports its current row to onClick.
		vh.playBtn.setTag(position);
		vh.playBtn.setOnClickListener(this);
		vh.headImg.setTag(position);
		vh.headImg.setOnClickListener(this);

		BattleRecord record = (BattleRecord) mList.get(position);
		setItemInfo(vh, record);
		
		return convertView;
	}

	/**
	 * Decides the current user's role in a battle. With both sides present, the id is matched
	 * case-insensitively against the host and then the challenger, and the result is Unknown when
	 * neither matches. With only one side present, a match gives that side's role and a mismatch
	 * assumes the user played the absent side. With neither present, the result is Unknown.
	 */
	public BattleRole guessPkUserType(BattleParticipant hoster, BattleParticipant challenger) {
		BattleRole r = BattleRole.Unknown;
		if (null != hoster && null != challenger) {
			if (mUserHashId.equalsIgnoreCase(hoster.userHashId)) {
				r = BattleRole.Hoster;
			} else if (mUserHashId.equalsIgnoreCase(challenger.userHashId)) {
				r = BattleRole.Challenger;
			}
		} else if (null != hoster) {
			if (mUserHashId.equalsIgnoreCase(hoster.userHashId)) {
				r = BattleRole.Hoster;
			} else {
				r = BattleRole.Challenger;
			}
		} else if (null != challenger) {
			if (mUserHashId.equalsIgnoreCase(challenger.userHashId)) {
				r = BattleRole.Challenger;
			} else {
				r = BattleRole.Hoster;
			}
		}
		return r;
	}

	@Override
	public void onClick(View v) {
		// getView sets these tags as Integer positions. The switch then uses the view id to tell
		// the play button from the avatar.
		int position=(Integer) v.getTag();
		switch (v.getId()) {
		case R.id.play:
			if (mListener != null) {
				mListener.onPlayBtnClick(position);
			}
			break;
		case R.id.headImg:
			if(mListener!=null){
				mListener.onUserCardClick(position);
			}
			break;
		}
	}

	/**
	 * Replaces the backing list and calls notifyDataSetChanged so that visible rows are bound
	 * again.
	 */
	public void setData(List list) {
		mList = list;
		notifyDataSetChanged();
	}
	
	public void setListener(IAdapterBtnClickListener listener) {
		mListener = listener;
	}

	public interface IAdapterBtnClickListener {
		public void onPlayBtnClick(int position);
		public void onUserCardClick(int position);
	}

}
