/*
 * Filter for the email auto-complete adapter that ignores the typed constraint, always returning
 * the adapter's whole mList and then refreshing the adapter, or invalidating it when that list is
 * empty.
 */
package com.iflytek.ihoupkclient.adapter;

import android.widget.Filter;

import java.util.ArrayList;

class AutoCompleteEmailFilter extends Filter
{
	final AutoCompleteEmailAdapter adapter;
	
	AutoCompleteEmailFilter(AutoCompleteEmailAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint)
	{		
		FilterResults filterResults = new FilterResults();
		
		// A null list is replaced on the adapter itself by an empty one, so the count below
		// becomes 0 instead of failing.
		if(adapter.mList == null)
		{
			adapter.mList = new ArrayList();
		}
		
		filterResults.values = adapter.mList;
		filterResults.count = adapter.mList.size();
		
		return filterResults;
	}

	@Override
	protected void publishResults(CharSequence constraint,
			FilterResults results)
	{
		if (results.count > 0)
		{
			adapter.notifyDataSetChanged();
		}
		else
		{
			adapter.notifyDataSetInvalidated();
		}
	}
}
