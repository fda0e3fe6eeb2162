/*
 * Shows rooms as rows, one ChallengeInfo per row, each with a progress bar, a count, a name, a
 * queue length and an image. setRoomInfo sizes the bar in proportion to the room's current count
 * over its target, and moves the count label to the end of the bar. Rows are recycled through a
 * DivisionViewHolder kept in the view's tag.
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

import com.iflytek.ihou.live.managercenter.ChallengeInfo;
import com.iflytek.ihoupkclient.R;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

public class DivisionAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageFetcher mImageFetcher;
	private List mRoomList;
	private float mTotal=20;
	
	public DivisionAdapter(Context context,List roomList,ImageFetcher imageFetcher){
		mContext=context;
		mRoomList=roomList;
		mImageFetcher=imageFetcher;
		mInflater=LayoutInflater.from(mContext);
	}
	
	/**
	 * Converts dp to pixels using the display density, adding 0.5 before truncating so the result
	 * rounds. For example, 27dp at density 1.5 gives 40.5 + 0.5 = 41.
	 */
	private int dip2px(float dpValue){
		final float scale=mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue*scale+0.5f);
	}
	
	private void setRoomInfo(DivisionViewHolder holder,ChallengeInfo room){
		if(room!=null){
			// bar width in dp, proportional to currentCount out of targetCount (full bar is 110dp)
			int width=(int) (((float)room.currentCount/(float)room.targetCount)*110);
			// -2 is WRAP_CONTENT for the height, so only the width follows the count.
			holder.bgImg.setLayoutParams(new LinearLayout.LayoutParams(dip2px(width), -2));
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) holder.countTxt.getLayoutParams();
			// The left margin equals the bar width, which places the count text just past the end
			// of the bar.
			params.setMargins(dip2px(width), 0, 0, 0);
			holder.countTxt.setLayoutParams(params);
			holder.countTxt.setText(room.currentCount+"");
			holder.userName.setText(room.challengeName);
			// The queue figure is the size of the room's entries list.
			holder.lineUp.setText("排队  ： "+room.entries.size());
			mImageFetcher.loadImage(room.imageUrl, holder.userImg);
		}
	}

	@Override
	public int getCount() {
		return mRoomList==null?0:mRoomList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRoomList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DivisionViewHolder holder;
		if(convertView==null){
			holder=new DivisionViewHolder(this);
			convertView=mInflater.inflate(R.layout.division_item, null);
			holder.countTxt=(TextView) convertView.findViewById(R.id.txt);
			holder.bgImg=(ImageView) convertView.findViewById(R.id.bgr);
			holder.userImg=(ImageView) convertView.findViewById(R.id.userimg);
			holder.userName=(TextView) convertView.findViewById(R.id.username);
			holder.lineUp=(TextView) convertView.findViewById(R.id.lineup);
			convertView.setTag(holder);
		}else{
			holder=(DivisionViewHolder) convertView.getTag();
		}
		ChallengeInfo room=(ChallengeInfo) mRoomList.get(position);
		setRoomInfo(holder, room);
		return convertView;
	}

}
