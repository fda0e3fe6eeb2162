/*
 * Binds a list of TaskProgress items to mission rows in a ListView. Callers set the list with
 * setData and the callback with setMissionClickListener. getView inflates or reuses a row and
 * fills its title, description, completion count, image and action button. It then places non-zero
 * rewards into the row's two reward slots. The action button's click goes to a
 * MissionClickListener2 built from this adapter and the row's TaskProgress.
 */
package com.iflytek.ihoupkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.http.request.entity.RewardInfo;
import com.iflytek.http.request.entity.TaskInfo;
import com.iflytek.http.request.entity.TaskProgress;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import com.iflytek.ihoupkclient.R;

public class MissionListAdapter extends BaseAdapter {
	/**
	 * Raw list of TaskProgress objects; while it is null the adapter reports zero rows.
	 */
	private ArrayList mMissionList;
	/**
	 * Holder for the row being bound; it is reassigned on every getView call, so it means
	 * something only during that call.
	 */
	private MissionListViewHolder mViewHold;
	private Context mContext;
	private ImageFetcher mImageFether;

	/**
	 * Row footer text, meaning that %s people have already completed the task; it is filled with
	 * TaskProgress.progress.
	 */
	private static final String TIP="已有%s人完成任务";
	
	public MissionListAdapter(Context context,ImageFetcher fetcher){
		mContext =context;
		mImageFether = fetcher;
	}

	/**
	 * Package-private; set by setMissionClickListener and null before that.
	 */
	MissionClickListener mListener;
	
	/**
	 * Fills one reward slot: the drawable becomes the icon background and the count becomes its
	 * text.
	 */
	private void setRewardView(ImageView icon,TextView text, int res,int num){
		icon.setBackgroundResource(res);
		text.setText(String.valueOf(num));
	}

	@Override
	public int getCount() {
		if (mMissionList != null) {
			return mMissionList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end, or any position while no list is set, give null instead of
		// throwing.
		if (mMissionList != null && position < mMissionList.size()) {
			return mMissionList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views are looked up once; the holder is stored as the
		// view's tag so recycled rows skip findViewById.
		if (convertView == null) {
			mViewHold = new MissionListViewHolder(this);
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_item_mission, null);
			mViewHold.icon = (ImageView) convertView
					.findViewById(R.id.imageView_miss_leftView);
			mViewHold.titleText = (TextView) convertView
					.findViewById(R.id.textView_miss_showTitle);
			mViewHold.statusIcon = (ImageView) convertView
					.findViewById(R.id.imageView_miss_rightView_1);
			mViewHold.statusText = (TextView) convertView
					.findViewById(R.id.textView_miss_rightText_1);
			mViewHold.badgeIcon = (ImageView) convertView
					.findViewById(R.id.imageView_miss_rightView_2);
			mViewHold.timeText = (TextView) convertView
					.findViewById(R.id.textView_miss_rightText_2);
			mViewHold.subtitleText = (TextView) convertView
					.findViewById(R.id.textView_miss_showSubTitle);
			mViewHold.rewardText = (TextView) convertView
					.findViewById(R.id.textView_miss_showReward);
			mViewHold.actionButton = (Button) convertView
					.findViewById(R.id.button_miss_play);
			convertView.setTag(mViewHold);
		} else {
			mViewHold = (MissionListViewHolder) convertView.getTag();
		}

		// The button is reset to its play background on every bind, because a recycled row may
		// come from a completed mission that was given the grey background.
		mViewHold.actionButton.setBackgroundResource(R.drawable.button_play);
		mViewHold.actionButton.setClickable(true);
		if (mMissionList != null && position < mMissionList.size()) {
			TaskProgress mProgress = (TaskProgress) mMissionList.get(position);
			TaskInfo mTaskInfo = mProgress.task;
			mViewHold.titleText.setText(mTaskInfo.taskName);
			mViewHold.subtitleText.setText(mTaskInfo.description);
			mViewHold.rewardText.setText(String.format(TIP, mProgress.progress));
			
			mImageFether.loadImage(mTaskInfo.imageUrl, mViewHold.icon);
			
			// maxProgress picks the button label: 0 or 1 show the task keyword, 2 shows the label
			// for claiming, and 3 shows the completed label on a grey background. Any other value
			// leaves the text the recycled row already had.
			switch (mProgress.maxProgress) {
			case 0:
			case 1:
				mViewHold.actionButton.setText(mTaskInfo.keyWord);
				break;
			case 2:
				mViewHold.actionButton.setText("领取");
				break;
			case 3:
				mViewHold.actionButton.setText("已完成");
				mViewHold.actionButton
						.setBackgroundResource(R.drawable.button_grey);
				mViewHold.actionButton.setClickable(false);
				break;
			}

			// The click handler is rebuilt on each bind so it refers to this row's TaskProgress,
			// not the one the recycled view last showed.
			mViewHold.actionButton.setOnClickListener(new MissionClickListener2(
					this, mProgress));

			//init rewards views
			RewardInfo mRewardInfo = mTaskInfo.rewards;
			// Both reward slots are cleared first, so a recycled row shows no old reward when this
			// task has fewer than two rewards.
			mViewHold.statusIcon.setBackgroundResource(0);
			mViewHold.statusText.setText("");
			mViewHold.badgeIcon.setBackgroundResource(0);
			mViewHold.timeText.setText("");
			// This flag marks that the first reward slot (statusIcon/statusText) is filled. Later
			// non-zero rewards go into the second slot.
			boolean firstSlotUsed = false;
			
			// Rewards are checked in fixed order: clap, egg, rocket, flower, kiss, slipper. The
			// first non-zero one fills the first slot, and each later non-zero one overwrites the
			// second slot. For example, clap=5, egg=2, rocket=1 shows clap 5 and rocket 1.
			if(mRewardInfo.clap!=0)
			{
				setRewardView(mViewHold.statusIcon, mViewHold.statusText, R.drawable.missitem_clap_messi, mRewardInfo.clap);
				firstSlotUsed = true;
			}
			if(mRewardInfo.egg!=0)
			{
				if(firstSlotUsed){
					setRewardView(mViewHold.badgeIcon, mViewHold.timeText, R.drawable.missitem_egg_messi, mRewardInfo.egg);
				}else
				{
					setRewardView(mViewHold.statusIcon, mViewHold.statusText, R.drawable.missitem_egg_messi, mRewardInfo.egg);
					firstSlotUsed = true;
				}
			}
			if(mRewardInfo.rocket!=0)
			{
				if(firstSlotUsed){
					setRewardView(mViewHold.badgeIcon, mViewHold.timeText, R.drawable.missitem_rocket_messi, mRewardInfo.rocket);
				}else{
					setRewardView(mViewHold.statusIcon, mViewHold.statusText, R.drawable.missitem_rocket_messi, mRewardInfo.rocket);
					firstSlotUsed = true;
				}
			}
			if(mRewardInfo.flower!=0)
			{
				if(firstSlotUsed){
					setRewardView(mViewHold.badgeIcon, mViewHold.timeText, R.drawable.missitem_flower_messi, mRewardInfo.flower);
				}else{
					setRewardView(mViewHold.statusIcon, mViewHold.statusText, R.drawable.missitem_flower_messi, mRewardInfo.flower);
					firstSlotUsed = true;
				}
			}
			if(mRewardInfo.kiss!=0)
			{
				if(firstSlotUsed){
					setRewardView(mViewHold.badgeIcon, mViewHold.timeText, R.drawable.missitem_kiss_messi, mRewardInfo.kiss);
				}else{
					setRewardView(mViewHold.statusIcon, mViewHold.statusText, R.drawable.missitem_kiss_messi, mRewardInfo.kiss);
					firstSlotUsed = true;
				}
			}
			if(mRewardInfo.slipper!=0)
			{
				if(firstSlotUsed){
					setRewardView(mViewHold.badgeIcon, mViewHold.timeText, R.drawable.missitem_slipper_messi, mRewardInfo.slipper);
				}else{
					setRewardView(mViewHold.statusIcon, mViewHold.statusText, R.drawable.missitem_slipper_messi, mRewardInfo.slipper);
					firstSlotUsed = true;
				}
			}
		}
		return convertView;
	}

	/**
	 * Replaces the list reference without copying it or refreshing the view; call
	 * notifyDataSetChanged afterwards to redraw.
	 */
	public void setData(ArrayList data) {
		mMissionList = data;
	}

	public void setMissionClickListener(MissionClickListener listener) {
		mListener = listener;
	}
}
