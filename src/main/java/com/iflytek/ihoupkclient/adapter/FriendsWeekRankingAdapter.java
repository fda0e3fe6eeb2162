/*
 * Displays a weekly ranking of friends, one ItemSummary per row with rank, name, win and loss
 * counts and a head image. The rank is the row position plus one, so the list must already be in
 * ranking order. The top three ranks get a highlight colour and the rest a different one. setData
 * only replaces the list and leaves notifying to the caller.
 */
package com.iflytek.ihoupkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.http.request.entity.ItemSummary;
import com.iflytek.ihoupkclient.R;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

public class FriendsWeekRankingAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageFetcher mFetcher;
	/**
	 * Reassigned on every getView call, so it holds only the holder of the row bound most
	 * recently.
	 */
	private FriendsWeekRankingViewHolder mViewHold;
	private List mInfos;
	
	public FriendsWeekRankingAdapter(Context context,ImageFetcher fetcher){
		mContext=context;
		mLayoutInflater=LayoutInflater.from(mContext);
		mFetcher=fetcher;
	}

	@Override
	public int getCount() {
		return mInfos!=null?mInfos.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mInfos!=null?mInfos.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			mViewHold=new FriendsWeekRankingViewHolder(this);
			convertView=mLayoutInflater.inflate(R.layout.friends_week_ranking_item, null);
			mViewHold.headView=(ImageView) convertView.findViewById(R.id.headview);
			mViewHold.ranking=(TextView) convertView.findViewById(R.id.ranking);
			mViewHold.name=(TextView) convertView.findViewById(R.id.tv_name);
			mViewHold.keepScore=(TextView) convertView.findViewById(R.id.keep_score);
			convertView.setTag(mViewHold);
		}else{
			mViewHold=(FriendsWeekRankingViewHolder) convertView.getTag();
		}
		ItemSummary is=(ItemSummary) mInfos.get(position);
		// A null entry skips binding, so a recycled row keeps whatever the previous item put in
		// it.
		if(is!=null){
			// the first three ranks are highlighted
			if(position==0||1==position||2==position){
				mViewHold.ranking.setTextColor(mContext.getResources().getColor(R.color.color_e9660c));
			}else{
				mViewHold.ranking.setTextColor(mContext.getResources().getColor(R.color.color_666666));
			}
			mViewHold.ranking.setText(String.valueOf(position+1));
			mViewHold.name.setText(StringUtil.fromHttpToString(is.name));
			// UserListResponse keeps TotalCount in width and WinCount in height; losses are width
			// minus height, e.g. 7 played with 4 won shows 4 and 3.
			mViewHold.keepScore.setText(String.format(mContext.getString(R.string.keepscore),String.valueOf(is.height),String.valueOf(is.width-is.height)));
			mFetcher.loadImage(is.url, mViewHold.headView);
		}
		return convertView;
	}

	public void setData(List list) {
		mInfos=list;
	}

}
