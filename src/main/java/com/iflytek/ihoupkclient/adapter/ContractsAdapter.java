/*
 * Lists contacts as checkable rows grouped under letter headers, and collects the phone numbers of
 * checked rows. Each SettingItem supplies the name as its title, the phone as its subtitle and the
 * group letter in its icon URL field. onCheckedChanged appends or removes ",phone" on a running
 * string and records the state per position. getView restores that state when a row is bound
 * again. getSelectedPhoneNum returns the string without its leading comma.
 */
package com.iflytek.ihoupkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.http.request.entity.SettingItem;
import com.iflytek.ihoupkclient.R;

import java.util.HashMap;
import java.util.List;

public class ContractsAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener{
	private Context mContext;
	private List data;
	private LayoutInflater mLayoutInflater;
	private ContractsViewHold mViewHold;
	/**
	 * Each selected number is stored with a leading comma. For example, checking 123 and then 456
	 * gives ",123,456"; unchecking 456 then leaves ",123".
	 */
	private String mPhoneNumbers="";
	/**
	 * Keys are row positions and values are the last checked state. Positions that were never
	 * toggled have no entry and are shown unchecked.
	 */
	private HashMap mIsCheckedMap=new HashMap();
	
	public ContractsAdapter(Context context){
		this.mContext=context;
		this.mLayoutInflater=LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return data==null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return data==null?null:data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 *返回所选联系人手机号码的字符串
	 */
	public String getSelectedPhoneNum(){
		// Strips the first comma, so ",123,456" yields "123,456". Returns null rather than an
		// empty string when nothing is selected.
		return !mPhoneNumbers.isEmpty()?mPhoneNumbers.substring(1):null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			mViewHold=new ContractsViewHold();
			convertView=mLayoutInflater.inflate(R.layout.contracts_item, null);
			mViewHold.mLetterLayout=(LinearLayout) convertView.findViewById(R.id.ll_letter);
			mViewHold.mLetterTxt=(TextView) convertView.findViewById(R.id.tv_letter);
			mViewHold.mName=(TextView) convertView.findViewById(R.id.tv_name);
			mViewHold.mPhone=(TextView) convertView.findViewById(R.id.tv_phone);
			mViewHold.mCheckBox=(CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(mViewHold);
		}else{
			mViewHold=(ContractsViewHold) convertView.getTag();
		}
		SettingItem st=(SettingItem) getItem(position);
		
		mViewHold.mName.setText(st.getTitle());
		mViewHold.mPhone.setText(st.getSubtitle());
		// the letter header is shown only for the first entry of each letter
		if(position>0){
			SettingItem st2=(SettingItem) getItem(position-1);
			// The previous item's letter is compared case-insensitively, so "a" and "A" fall in
			// the same group and share one header.
			if(st2.getIconUrl().equalsIgnoreCase(st.getIconUrl())){
				mViewHold.mLetterLayout.setVisibility(View.GONE);
			}else{
				mViewHold.mLetterLayout.setVisibility(View.VISIBLE);
				mViewHold.mLetterTxt.setText(st.getIconUrl());
			}
		}else{
			mViewHold.mLetterLayout.setVisibility(View.VISIBLE);
			mViewHold.mLetterTxt.setText(st.getIconUrl());
		}
		
		// onCheckedChanged reads this tag to find the row's item, so the tag must be in place
		// before the listener is attached.
		mViewHold.mCheckBox.setTag(position);
		// The listener is set after setChecked, so restoring a recycled row's state does not fire
		// onCheckedChanged for that row.
		mViewHold.mCheckBox.setOnCheckedChangeListener(null);
		if(mIsCheckedMap.get(position)!=null){
			mViewHold.mCheckBox.setChecked((Boolean) mIsCheckedMap.get(position));
		}else{
			mViewHold.mCheckBox.setChecked(false);
		}
		mViewHold.mCheckBox.setOnCheckedChangeListener(this);
		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int position=(Integer) buttonView.getTag();
		SettingItem st=(SettingItem) getItem(position);
		String phone=st.getSubtitle();
		if(isChecked){
			mPhoneNumbers=mPhoneNumbers+","+phone;
			mIsCheckedMap.put(position, true);
		}else{
			mPhoneNumbers=mPhoneNumbers.replace(","+phone, "");
			mIsCheckedMap.put(position, false);
		}
	}

	/**
	 * Only swaps the list, so the caller must call notifyDataSetChanged. The checked map and the
	 * phone string are not reset and stay keyed by the old positions.
	 */
	public void setData(List list) {
		data=list;
	}

}
