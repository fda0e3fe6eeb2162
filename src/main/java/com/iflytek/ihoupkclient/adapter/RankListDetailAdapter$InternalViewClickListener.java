package com.iflytek.ihoupkclient.adapter;

import android.widget.BaseAdapter;
import android.widget.Button;

/**
 * Returns true when the caller will update the button itself; false lets the adapter toggle it.
 */
public interface RankListDetailAdapter$InternalViewClickListener {
	boolean onConcernClick(BaseAdapter adapter, Button concernButton,
			int position);

	boolean onCancelConcernClick(BaseAdapter adapter, Button concernButton,
			int position);
}
