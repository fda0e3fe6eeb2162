/*
 * Toggles the panel's detail area: it asks for visible when detailView is INVISIBLE or GONE, and
 * hidden otherwise.
 */
package com.iflytek.ui;

import android.view.View;

/**
 * 切换详情的显示
 * 
 */
class VisibilityToggleListener implements View.OnClickListener {
	final PlaybackPanel panel;

	VisibilityToggleListener(PlaybackPanel playbackpanel) {
		super();
		panel = playbackpanel;
	}

	@Override
	public void onClick(View view) {
		panel.setDetailVisible(panel.detailView.getVisibility() != View.VISIBLE);
	}
}
