/*
 * Adapter that shows each LoginInfo as an icon and a name in a login_option_item row, caching the
 * row's views in a LoginItemViewHolder tag.
 */
package com.iflytek.ihoupkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.datastructure.LoginInfo;
import com.iflytek.ihoupkclient.R;

import java.util.List;

/**
 * The login screen's list of login ways: icon and label of each LoginInfo.
 */
public class LoginItemAdapter extends BaseAdapter
{
	private Context mContext;
	private List mList;

	public LoginItemAdapter(Context context, List list)
	{
		mContext = context;
		// The list is stored as passed in. Every element must be a LoginInfo, and a null list
		// makes getCount throw.
		mList = list;
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LoginItemViewHolder holder;
		if (convertView == null)
		{
			// Inflated with a null parent, so the row's root layout params from the XML are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.login_option_item, null);
			holder = new LoginItemViewHolder(this);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.labelText = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		}
		else
		{
			// Recycled rows reuse their holder, so the child-view lookups run only once per
			// inflated row.
			holder = (LoginItemViewHolder) convertView.getTag();
		}
		LoginInfo info = (LoginInfo) mList.get(position);
		holder.iconView.setImageResource(info.getIconId());
		holder.labelText.setText(info.getName());
		return convertView;
	}
}
