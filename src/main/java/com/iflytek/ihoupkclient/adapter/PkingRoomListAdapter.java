/*
 * Supplies list rows for PK rooms from a list of MemberEntry items. Each recycled row gets both
 * singers' names and pictures, the listener nickname, and a bar scaled by the challenge count read
 * from ChallengeCache. The list is copied with nulls removed when the adapter is built and on each
 * notifyRefresh, and its reads go through a lock on the list object. Images load through the
 * ImageFetcher given at construction. Each singer picture gets a PkingRoomTileClickListener built
 * with this adapter and that singer's id. After setRefreshAble(false), notifyRefresh calls drop
 * their data.
 */
package com.iflytek.ihoupkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ihou.live.managercenter.ChallengeCache;
import com.iflytek.ihou.live.managercenter.MemberEntry;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.List;
import com.iflytek.ihoupkclient.R;

public class PkingRoomListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * After update it holds only non-null entries, and getView casts each element to MemberEntry.
	 */
	private List mChallengeList = new ArrayList();

	private LayoutInflater mInflater;

	onUserTileClickListener mInternalViewClickListener;
	private ImageFetcher mImageFetcher;

	/**
	 * Starts true in the constructor; while false, notifyRefresh neither copies data nor notifies
	 * the view.
	 */
	private boolean mRefreshable;
	
	public PkingRoomListAdapter(Context ct, List data,
			ImageFetcher imageFetcher,
			onUserTileClickListener internalViewClickListener) {
		// update only touches the list, so it can run before mContext and mInflater are set;
		// mInflater must be set before the first getView.
		update(data);

		this.mContext = ct;
		mRefreshable = true;
		mImageFetcher = imageFetcher;
		mInternalViewClickListener = internalViewClickListener;
		
		
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Converts dp to pixels using the display density, adding 0.5 so the cast rounds a positive
	 * value to the nearest pixel: 45 dp at density 1.5 is 67.5 + 0.5 = 68 px.
	 */
	private int dip2px(float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Does nothing for a null entry, so the row keeps whatever a recycled view last showed.
	 */
	private void setChallengeInfo(PkingRoomViewHolder holder, MemberEntry meampeninfo) {

		// 设置房间信息
		if (meampeninfo != null) {
			// 更新我的房间信息
			holder.songNameText.setText(StringUtil
					.replaceSongName(meampeninfo.pkRecord.endTime));
			holder.selfSingerNameText.setText(StringUtil.fromHttpToString(meampeninfo.pkRecord
					.getLeftName()));
			holder.audienceSingerNameText.setText(StringUtil.fromHttpToString(meampeninfo.pkRecord
					.getRightName()));
			holder.selfIconImage
					.setOnClickListener(new PkingRoomTileClickListener(this,
							meampeninfo.pkRecord.getLeftId()));
			holder.audienceIconImage
					.setOnClickListener(new PkingRoomTileClickListener(this,
							meampeninfo.pkRecord.getRightId()));
			mImageFetcher.loadImage(meampeninfo.pkRecord.getLeftPicUrl(), holder.selfIconImage);
			mImageFetcher.loadImage(meampeninfo.pkRecord.getRightPicUrl(), holder.audienceIconImage);
			holder.listenerNameText.setText(meampeninfo.nickname);

			// The count stays 0 when userId is empty or the cache holds no challenge for it.
			int num = 0;
			if (!StringUtil.isNullOrEmpty(meampeninfo.userId) && null != ChallengeCache.getInstance().getChallenge(
					meampeninfo.userId)) {
				num = ChallengeCache.getInstance().getChallenge(meampeninfo.userId).currentCount;
			}
			holder.hpNumText.setText(num + "人");
			// 设置进度条的值
			int hp = (int) (((float) num / (float) meampeninfo.total) * 90);
			// hp is the count's share of meampeninfo.total scaled to 90 dp: 3 of 6 gives 0.5 × 90
			// = 45 dp. That sets the bar width, and the count label below is pushed right by the
			// same 45 dp so it sits at the bar's end.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(hp),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			holder.hpProgressImage.setLayoutParams(lp);

			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) holder.hpNumText
					.getLayoutParams();
			lp2.setMargins(dip2px(hp), 0, 0, 0);
			holder.hpNumText.setLayoutParams(lp2);
		}
	}
	
	/**
	 * Replaces the list with a copy of data and removes null elements in place. The index advances
	 * only when nothing was removed, so runs of nulls are all dropped: [a, null, null, b] becomes
	 * [a, b].
	 */
	private void update(List data) {
		synchronized (mChallengeList) {
			mChallengeList = new ArrayList(data);
			for (int i = 0; i < mChallengeList.size();) {
				if (mChallengeList.get(i) == null) {
					mChallengeList.remove(i);
					continue;
				}
				i++;
			}
		}
	}

	public int getCount() {
		synchronized (mChallengeList) {
			return mChallengeList.size();
		}
	}

	public Object getItem(int position) {
		synchronized (mChallengeList) {
			return mChallengeList.get(position);
		}
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the adapter's own list rather than a copy, creating an empty one if the field is
	 * null.
	 */
	public List getList() {
		if (mChallengeList == null) {
			mChallengeList = new ArrayList();
		}
		return mChallengeList;
	}
	
	
	public View getView(int position, View view, ViewGroup parent) {
		PkingRoomViewHolder mViewHolder;
		
		// A new row is inflated and its views looked up once, then kept in the tag so recycled
		// rows skip findViewById.
		if (view == null) {
			// 初始化ViewHolder
			mViewHolder = new PkingRoomViewHolder(this);
			view = mInflater.inflate(R.layout.live_me_mainpage_pkroom_list_item, null);

			mViewHolder.songNameText = (TextView) view
					.findViewById(R.id.live_me_mainpage_my_pkroom_songname_textview);
			mViewHolder.listenerNameText = (TextView) view
					.findViewById(R.id.live_me_mainpage_my_pkroom_linstenername_textview);
			mViewHolder.hpNumText = (TextView) view
					.findViewById(R.id.live_me_mainpage_pkroom_pking_hp_num_textview);
			mViewHolder.selfIconImage = (ImageView) view
					.findViewById(R.id.live_me_mainpage_good_singer_my_pkroom_selfpart_icon_imageview);
			mViewHolder.selfSingerNameText = (TextView) view
					.findViewById(R.id.live_me_mainpage_my_pkroom_selfpart_singername);
			mViewHolder.audienceIconImage = (ImageView) view
					.findViewById(R.id.live_me_mainpage_good_singer_my_pkroom_audiencepart_icon_imageview);
			mViewHolder.audienceSingerNameText = (TextView) view
					.findViewById(R.id.live_me_mainpage_my_pkroom_audiencepart_singername);
			mViewHolder.hpProgressImage = (ImageView) view
					.findViewById(R.id.live_me_mainpage_pkroom_pking_hp_progress_imageview);
			view.setTag(mViewHolder);
		} else {
			mViewHolder = (PkingRoomViewHolder) view.getTag();
		}

		synchronized (mChallengeList) {
			// A position outside the list leaves the row unbound.
			if (position >= 0 && position < mChallengeList.size()) {

				setChallengeInfo(mViewHolder, (MemberEntry) mChallengeList.get(position));
				
			}
		}
		return view;
	}
	
	/**
	 * Copies the new data and asks the view to redraw only while refreshing is enabled; otherwise
	 * the call is ignored.
	 */
	public void notifyRefresh(List data) {
		if (mRefreshable) {

			update(data);

			notifyDataSetChanged();
		}
	}

	public void setRefreshAble(boolean refreshable) {
		mRefreshable = refreshable;
	}
	
}
