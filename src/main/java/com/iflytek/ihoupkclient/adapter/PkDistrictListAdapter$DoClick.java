package com.iflytek.ihoupkclient.adapter;

import android.view.View;

import com.iflytek.datastructure.UserInfo;

/**
 * Click handler for one half of a district row. It reports the entry at the given list index.
 */
public class PkDistrictListAdapter$DoClick implements View.OnClickListener {
		final PkDistrictListAdapter mAdapter;
		private int mIndex;
		private PkDistrictViewHolder mHolder;

		protected PkDistrictListAdapter$DoClick(PkDistrictListAdapter adapter, int position, PkDistrictViewHolder holder) {
			mAdapter = adapter;
			mIndex = position;
			mHolder = holder;
		}

		@Override
		public void onClick(View v) {
			if (mAdapter.mListener != null) {

				// The index is read when clicked, so if the list changes after binding it may
				// point at a different entry.
				UserInfo info =(UserInfo) mAdapter.mDistrictList.get(mIndex);
				mAdapter.mListener.onItemChoose(info.getSessionId(),
						info.getNickName());

			}

		}

	}
