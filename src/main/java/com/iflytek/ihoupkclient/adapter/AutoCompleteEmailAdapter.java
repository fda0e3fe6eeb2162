/*
 * Dropdown adapter whose rows are the strings in the public mList, each drawn with the platform's
 * one-line dropdown layout. Filtering goes through a single AutoCompleteEmailFilter, created the
 * first time it is requested.
 */
package com.iflytek.ihoupkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Suggestions for the user-name fields: the typed name with each mail domain, filled in by the
 * login screen's text watchers.
 */
public class AutoCompleteEmailAdapter extends BaseAdapter implements Filterable
{
	private Context mContext;
	/**
	 * Public and mutable so the filter can replace its contents; every element must be a String,
	 * or getView's cast fails.
	 */
	public ArrayList mList = new ArrayList();
	private AutoCompleteEmailFilter mFilter;

	public AutoCompleteEmailAdapter(Context context)
	{
		mContext = context;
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
		if (convertView == null)
		{
			// Inflated against parent without attaching; the row view itself is the TextView
			// written below.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
		}
		((TextView) convertView).setText((String) mList.get(position));
		return convertView;
	}

	@Override
	public Filter getFilter()
	{
		if (mFilter == null)
		{
			mFilter = new AutoCompleteEmailFilter(this);
		}
		return mFilter;
	}
}
