/*
 * Shows a list of UserInfo entries two per row, so n entries give (n+1)/2 rows. getView inflates
 * or reuses a row, and sizes both images from the parent's width once that width is known.
 * prepareViewsInHolder then fills the left half from entry 2*position and the right half from the
 * next entry if there is one. Tapping either half passes that entry's session id and nickname to
 * the OnItemChooseListener set with setListener.
 */
package com.iflytek.ihoupkclient.adapter;

import com.iflytek.ihoupkclient.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.datastructure.UserInfo;
import com.iflytek.util.DensityUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

public class PkDistrictListAdapter extends BaseAdapter {
	
	private int mItemHeight;
	/**
	 * One params object shared by both images of every row; it stays null until the parent reports
	 * a non-zero width.
	 */
	private RelativeLayout.LayoutParams mImageViewLayoutParams = null;
 
    /**
     * Image height as a fraction of image width.
     */
    private float SCALERHEIGHT = 0.75f;

	private RelativeLayout mRelaticityLayout;
	List mDistrictList;

	private Context mContext;
	private ImageFetcher mImageFetcher;
	
	OnItemChooseListener mListener;


	public PkDistrictListAdapter(Context context, List list,
			ImageFetcher fetcher) {
		mDistrictList = list;
		mContext = context;
		mImageFetcher = fetcher;
	}

	private void initLayoutParams(int width) {
		// With a width of 400 px the images get a height of 300 px. notifyDataSetChanged makes
		// rows already drawn bind again and pick up these params.
		int height = (int) (width * SCALERHEIGHT);
		mImageViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				height);
		notifyDataSetChanged();
	}

	
	// each row shows two entries: index and index + 1
	private void prepareViewsInHolder(int position,PkDistrictViewHolder holder)
	{
		// Row 3 uses entries 6 and 7; in a list of 7 entries the right half of that row is hidden.
		int index = position*2;
		
		UserInfo left = (UserInfo) mDistrictList.get(index);
		holder.nameText.setText(left.getNickName());
		mImageFetcher.loadImage(left.getToken(), holder.iconView);
		// Each click handler captures its list index, and the entry is looked up when the click
		// happens.
		holder.bottomDivider.setOnClickListener(new DoClick(this, index, holder));

		// The last row of an odd-length list has only a left entry. INVISIBLE, unlike GONE, keeps
		// the right half's space in the layout.
		if (index + 1 >= mDistrictList.size()) {
			holder.topDivider.setVisibility(View.INVISIBLE);
		} else {
			
			holder.topDivider.setVisibility(View.VISIBLE);
			
			UserInfo right = (UserInfo) mDistrictList.get(index+1);
			holder.infoText.setText(right.getNickName());
			mImageFetcher.loadImage(right.getToken(), holder.flagView);
			holder.topDivider.setOnClickListener(new DoClick(this, index + 1, holder));
		}
	}
	@Override
	public int getCount() {
		// Rounds up: 5 entries give 3 rows, and 0 entries give 0 rows.
		int num = (mDistrictList.size() + 1) / 2;
		return num;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position itself, not a UserInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setListener(OnItemChooseListener listener) {
		mListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PkDistrictViewHolder hold = null;

		if (convertView == null) {
			hold = new PkDistrictViewHolder(this);
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_item_pk_district, null);
			// Computed once: each image gets half of the parent width after a 5 dp gap is taken
			// off. Rows inflated while the parent still has zero width keep their default sizes
			// until a later bind.
			if (mImageViewLayoutParams == null && parent.getWidth() != 0) {
				initLayoutParams((parent.getWidth()-DensityUtil.dip2px(mContext, 5))/2);
			}
			hold.nameText = (TextView) convertView
					.findViewById(R.id.textView_pkDis_name);
			hold.infoText = (TextView) convertView
					.findViewById(R.id.textView_pkDis_infor);
			hold.iconView = (ImageView) convertView
					.findViewById(R.id.imageView_pkDis_left);
			hold.flagView = (ImageView) convertView
					.findViewById(R.id.imageView_pkDis_right);
			hold.topDivider = convertView
					.findViewById(R.id.relativeLayout_pkDis_right);
			hold.bottomDivider = convertView
					.findViewById(R.id.relativeLayout_pkDis_leftbg);
			convertView.setTag(hold);
		} else {
			hold = (PkDistrictViewHolder) convertView.getTag();

		}
		// Applied on every bind, including recycled rows, once the params exist.
		if(mImageViewLayoutParams!=null)
		{
			hold.flagView.setLayoutParams(mImageViewLayoutParams);
			hold.iconView.setLayoutParams(mImageViewLayoutParams);
		}
		prepareViewsInHolder(position, hold);
		return convertView;
	}

	/**
	 * Click handler for one half of a row; clicks are ignored while the adapter has no listener.
	 */
	public static class DoClick implements View.OnClickListener {
			final PkDistrictListAdapter mAdapter;
			private int mIndex;
			private PkDistrictViewHolder mHolder;

			protected DoClick(PkDistrictListAdapter adapter, int position, PkDistrictViewHolder holder) {
				mAdapter = adapter;
				mIndex = position;
				mHolder = holder;
			}

			@Override
			public void onClick(View v) {
				if (mAdapter.mListener != null) {

					// The list is read when the click happens, so the entry reported is whatever
					// sits at mIndex at that time.
					UserInfo info =(UserInfo) mAdapter.mDistrictList.get(mIndex);
					mAdapter.mListener.onItemChoose(info.getSessionId(),
							info.getNickName());

				}

			}

		}

	/**
	 * Receives the chosen entry's session id and nickname.
	 */
	public interface OnItemChooseListener {
		public void onItemChoose(String id, String nickName);
	}
}
