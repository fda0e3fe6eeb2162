/*
 * Renders a feed of friends' activities, one line of formatted text plus a relative time per row.
 * prepareViewsInHolder picks a sentence template by the item's itemId and inserts the item's
 * fields wrapped in orange font tags. The result is parsed with Html.fromHtml. The time text comes
 * from FriendDynamicAdapter.formatRelativeTime. setData only swaps the list, so callers must
 * notify the adapter afterwards.
 */
package com.iflytek.ihoupkclient.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.http.request.entity.ActivityItem;
import com.iflytek.ihoupkclient.R;

import java.util.List;

import cn.weldabex.ui.home.adapter.FriendDynamicAdapter;

public class FriendsDynamicAdapter extends BaseAdapter{
	private List mInfos;
	private Context mContext;
	private String mUID;
	
	public FriendsDynamicAdapter(Context context,String uid){
		mContext=context;
		mUID=uid;
	}

	@Override
	public int getCount() {
		return mInfos==null?0:mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos==null?null:(ActivityItem)mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result=convertView;
		ViewHolder vh=null;
		
		// A new row gets its holder from createHolder, while a recycled row reuses the holder in
		// its tag. The tag is set again after binding in both cases.
		if(result==null){
			result=LayoutInflater.from(mContext).inflate(R.layout.friends_dynamic_item, null);
			vh=createHolder(result);
		}else{
			vh=(ViewHolder) result.getTag();
		}
		prepareViewsInHolder(position,vh);
		result.setTag(vh);
		return result;
	}
	
	/**
	 * Item ids 1 and 3 to 7 have templates. Any other id, including 2, leaves content null, so the
	 * description is shown empty.
	 */
	protected void prepareViewsInHolder(int position,ViewHolder vh){
		ActivityItem item=(ActivityItem) mInfos.get(position);
		Spanned content=null;
		switch (item.itemId) {
		case 1:	
			content=Html.fromHtml("TA翻唱了 <font color='#e9660c'>"+item.resourceName+"</font> ，获得了 <font color='#e9660c'>"+item.totalScore+"</font> 分。");
			break;
		case 3:
			content=Html.fromHtml("TA创建了部落 <font color='#e9660c'>"+item.name+"</font>。");
			break;
		case 4:
			content=Html.fromHtml("TA加入了部落 <font color='#e9660c'>"+item.name+"</font>。");
			break;
		case 5:
			content=Html.fromHtml("TA创建的部落 <font color='#e9660c'>"+item.name+"</font> 成员已突破 <font color='#e9660c'>"+item.achive+"</font>。");
			break;
		case 6:
			// the result is seen from the side of the user with id userId
			if(item.fromUserHashId.equals(mUID)){
				if(item.result==2){
					content=Html.fromHtml("TA在 <font color='#e9660c'>"+item.room+"</font> 斗歌 <font color='#e9660c'>"+item.resourceName+"</font> 遗憾告负！");
				}else if(item.result==1){
					content=Html.fromHtml("TA在 <font color='#e9660c'>"+item.room+"</font> 斗歌 <font color='#e9660c'>"+item.resourceName+"</font> 获得了胜利！");
				}
			}else{
				if(item.result==1){
					content=Html.fromHtml("TA在 <font color='#e9660c'>"+item.room+"</font> 斗歌 <font color='#e9660c'>"+item.resourceName+"</font> 遗憾告负！");
				}else if(item.result==2){
					content=Html.fromHtml("TA在 <font color='#e9660c'>"+item.room+"</font> 斗歌 <font color='#e9660c'>"+item.resourceName+"</font> 获得了胜利！");
				}
			}
			break;
		case 7:
			// For example, pictureNum 3 and albumName X give "TA上传了 3 张图片到 X。", with 3 and X shown
			// in orange.
			content=Html.fromHtml("TA上传了 <font color='#e9660c'>"+item.pictureNum+"</font> 张图片到 <font color='#e9660c'>"+item.albumName+"</font>。");
			break;
		}
		vh.mDescription.setText(content);
		vh.mTime.setText(FriendDynamicAdapter.formatRelativeTime(item.createdTime));
	}
	
	/**
	 * Looks up the views once per inflated row. getView, not this method, stores the holder on the
	 * row.
	 */
	private ViewHolder createHolder(View v) {
		ViewHolder holder = new ViewHolder();
		holder.mDescription = (TextView) v.findViewById(R.id.dynamicDescription);
		holder.mTime = (TextView) v.findViewById(2131361820);
		return holder;
	}

	public void setData(List list) {
		mInfos=list;
	}

	public class ViewHolder {
		TextView mDescription;
		TextView mTime;
	}

}
