/*
 * Supplies rank-detail rows from CoverResource items, numbering them from 1 and showing each field
 * only when it is non-empty. A badge beside the name is picked by status. A concern button keeps
 * its state in its tag, Boolean.TRUE when shown as concerned and Boolean.FALSE when not. The
 * static helpers set and flip that tag, and DoConcern reads it on click to pick one of the two
 * InternalViewClickListener callbacks. Binding a row always hides the button and drops its
 * listener. setData swaps the list and redraws.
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

import com.iflytek.http.request.entity.CoverResource;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;
import com.iflytek.util.TouchAntiShake;
import com.iflytek.ihoupkclient.R;

public class RankListDetailAdapter extends BaseAdapter {

	protected Context mContext;
	private List mRankList;
	private ImageFetcher mImageFetcher;

	InternalViewClickListener mInternalViewClickListener;

	/**
	 * Sets visibility, text and tag together so the tag matches the text shown; NONE hides the
	 * button and leaves its tag as it was.
	 */
	public static void changeConcernButtonState(Button concernButton,
			ConcernButtonState state) {
		switch (state) {
		case CONCERN:
			concernButton.setVisibility(View.VISIBLE);
			concernButton.setText(R.string.concerned);
			concernButton.setTag(Boolean.TRUE);
			break;
		case CANCEL_CONCERN:
			concernButton.setVisibility(View.VISIBLE);
			concernButton.setText(R.string.not_concern);
			concernButton.setTag(Boolean.FALSE);
			break;
		default:
			concernButton.setVisibility(View.GONE);
			break;
		}
	}

	private ViewHolder createHolder(View view) {
		ViewHolder holder = new ViewHolder(this);
		holder.mId = (TextView) view.findViewById(R.id.id);
		holder.mUserTile = (ImageView) view.findViewById(R.id.user_tile);
		holder.mName = (TextView) view.findViewById(R.id.name);
		holder.mVictory = (TextView) view.findViewById(R.id.victory);
		holder.mVictoryRatio = (TextView) view.findViewById(R.id.victory_ratio);
		holder.mConcern = (TextView) view.findViewById(R.id.concern);
		holder.mFuns = (TextView) view.findViewById(R.id.funs);
		holder.mConcernButton = (Button)view.findViewById(R.id.concern_button);
		holder.mAppIcon = (ImageView) view.findViewById(R.id.app_icon);
		return holder;
	}

	/**
	 * Comparing the tag by identity works because changeConcernButtonState stores the Boolean.TRUE
	 * and Boolean.FALSE constants. Any other tag, including none, is treated as not TRUE and leads
	 * to CONCERN.
	 */
	public static void toggleConcernButtonState(Button concernButton) {
		if (concernButton.getTag() == Boolean.TRUE) {
			changeConcernButtonState(concernButton,
					ConcernButtonState.CANCEL_CONCERN);
		} else {
			changeConcernButtonState(concernButton,
					ConcernButtonState.CONCERN);
		}
	}

	public RankListDetailAdapter(Context context, List rankList,
			ImageFetcher loader, InternalViewClickListener listener) {
		mContext = context;
		mRankList = rankList;
		mImageFetcher = loader;
		mInternalViewClickListener = listener;
	}

	@Override
	public int getCount() {
		return mRankList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.rank_list_detail_item, null);
			// createHolder does not set the tag; the setTag after binding stores the holder on
			// every call, which covers new rows.
			holder = createHolder(convertView); 
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		prepareViewsInHolder(position, holder);
		convertView.setTag(holder);
		return convertView;
	}

	protected void prepareViewsInHolder(int position,
			ViewHolder holder) {
		CoverResource cover = (CoverResource) mRankList.get(position);

		// The rank shown is the position plus one, so the first row reads 1.
		holder.mId.setText(String.valueOf(position + 1));

		holder.mName.setText(StringUtil.fromHttpToString(
				StringUtil.getEmptyOrSrc(cover.singer)));
		// A status of "1" or "2" puts a different drawable at the right of the name. Any other
		// status clears it, which also removes a badge left by a recycled row.
		if ("1".equalsIgnoreCase(cover.status)) {
			holder.mName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.v_user, 0);
		} else if ("2".equalsIgnoreCase(cover.status)) {
			holder.mName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.v_song, 0);
		} else {
			holder.mName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// Each optional line is hidden with GONE when its value is empty, else formatted into its
		// string resource. updatedTime fills the victory line, getRate the ratio, album the
		// concern count and type the fans count.
		if (StringUtil.isNullOrEmpty(cover.updatedTime)) {
			holder.mVictory.setVisibility(View.GONE);
		} else {
			holder.mVictory.setVisibility(View.VISIBLE);
			holder.mVictory.setText(String.format(
					mContext.getString(R.string.rank_list_detail_item_victory),
					cover.updatedTime));
		}

		if (StringUtil.isNullOrEmpty(cover.getRate())) {
			holder.mVictoryRatio.setVisibility(View.GONE);
		} else {
			holder.mVictoryRatio.setVisibility(View.VISIBLE);
			holder.mVictoryRatio.setText(String.format(
					mContext.getString(R.string.rank_list_detail_item_ratio),
					cover.getRate()));
		}

		if (StringUtil.isNullOrEmpty(cover.album)) {
			holder.mConcern.setVisibility(View.GONE);
		} else {
			holder.mConcern.setVisibility(View.VISIBLE);
			holder.mConcern.setText(String.format(mContext
					.getString(R.string.rank_list_detail_item_concern),
					cover.album));
		}

		if (StringUtil.isNullOrEmpty(cover.type)) {
			holder.mFuns.setVisibility(View.GONE);
		} else {
			holder.mFuns.setVisibility(View.VISIBLE);
			holder.mFuns.setText(String.format(
					mContext.getString(R.string.rank_list_detail_item_fun),
					cover.type));
		}
		// Every bind resets the button to hidden with no listener, so no click handling carries
		// over from a recycled row.
		changeConcernButtonState(holder.mConcernButton, ConcernButtonState.NONE);
		holder.mConcernButton.setOnClickListener(null);
		// With no coverPath, the user tile keeps whatever image it had before.
		if (!StringUtil.isNullOrEmpty(cover.coverPath)) {
			mImageFetcher.loadImage(cover.coverPath, holder.mUserTile);
		}
	}

	/**
	 * Replaces the list reference and asks the view to redraw at once.
	 */
	public void setData(List rankList) {
		mRankList = rankList;
		notifyDataSetChanged();
	}

	public void setInternalViewClickListener(
			InternalViewClickListener listener) {
		mInternalViewClickListener = listener;
	}

	public enum ConcernButtonState {
		CONCERN, CANCEL_CONCERN, NONE
	}

	public interface InternalViewClickListener {
		boolean onConcernClick(BaseAdapter adapter, Button concernButton,
				int position);

		boolean onCancelConcernClick(BaseAdapter adapter, Button concernButton,
				int position);
	}

	/**
	 * Click handler for one row's concern button, carrying the adapter and that row's position.
	 */
	public static class DoConcern implements View.OnClickListener {
		final RankListDetailAdapter adapter;
		private int mPosition;
		private ViewHolder mHolder;

		protected DoConcern(RankListDetailAdapter adapter,
				int position, ViewHolder holder) {
			this.adapter = adapter;
			mPosition = position;
			mHolder = holder;
		}

		@Override
		public void onClick(View v) {
			// Taps rejected by TouchAntiShake.canTouch are ignored, and so are views that are not
			// Buttons.
			if (!TouchAntiShake.canTouch())
				return;
			if (v instanceof Button) {
				Button button = (Button) v;
				// A FALSE tag asks the listener to concern; anything else asks it to cancel. When
				// the callback returns false the button is flipped here, while true leaves its
				// look to the listener. With no listener nothing happens.
				if (button.getTag() == Boolean.FALSE) {
					// 不是好友
					if (adapter.mInternalViewClickListener != null) {
						if (!adapter.mInternalViewClickListener.onConcernClick(
								adapter, button, mPosition)) {
							// 修改外观
							RankListDetailAdapter.toggleConcernButtonState(button);
						}
					}
				} else {
					if (adapter.mInternalViewClickListener != null) {
						if (!adapter.mInternalViewClickListener
								.onCancelConcernClick(adapter, button, mPosition)) {
							RankListDetailAdapter.toggleConcernButtonState(button);
						}
					}
				}
			}
		}

	}

	/**
	 * Holds one row's views, filled by createHolder, plus a link back to the adapter.
	 */
	public static class ViewHolder {
		final RankListDetailAdapter adapter;

		TextView mId;
		ImageView mUserTile;
		TextView mName;
		TextView mVictory;
		TextView mVictoryRatio;
		TextView mConcern;
		TextView mFuns;
		Button mConcernButton;
		ImageView mAppIcon;

		public ViewHolder(RankListDetailAdapter adapter) {
			this.adapter = adapter;
		}
	}
}
