package com.iflytek.ihoupkclient.adapter;

import android.view.View;
import android.widget.Button;

import com.iflytek.util.TouchAntiShake;

/**
 * Click handler for the follow button; the TouchAntiShake check drops repeated taps.
 */
public class RankListDetailAdapter$DoConcern implements View.OnClickListener {
	final RankListDetailAdapter adapter;
	private int mPosition;
	private RankListDetailAdapter$ViewHolder mHolder;

	protected RankListDetailAdapter$DoConcern(RankListDetailAdapter adapter,
			int position, RankListDetailAdapter$ViewHolder holder) {
		this.adapter = adapter;
		mPosition = position;
		mHolder = holder;
	}

	@Override
	public void onClick(View v) {
		if (!TouchAntiShake.canTouch())
			return;
		if (v instanceof Button) {
			Button button = (Button) v;
			// A FALSE tag means the user is not following yet. If the listener returns false, the
			// button is flipped locally; if it returns true, updating the button is left to the
			// listener. With no listener set, the tap does nothing.
			if (button.getTag() == Boolean.FALSE) {
				// 不是好友
				if (adapter.mInternalViewClickListener != null) {
					if (!adapter.mInternalViewClickListener.onConcernClick(
							adapter, button, mPosition)) {
						// 修改外观
						RankListDetailAdapter.toggleConcernButtonState(button);
					}
				}
			} else {
				if (adapter.mInternalViewClickListener != null) {
					if (!adapter.mInternalViewClickListener
							.onCancelConcernClick(adapter, button, mPosition)) {
						RankListDetailAdapter.toggleConcernButtonState(button);
					}
				}
			}
		}
	}

}
