/*
 * Reuses the DefendSuccess screen with a new title, message and button labels. The left button
 * opens KickPageActivity with a KickhallHigherModel and an id, both taken from the KickhallConfig
 * singleton. The right button opens FindSongMainActivity.
 */
package cn.weldabex.ui.kickhall.activity;

import android.content.Intent;

import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.logic.kickhall.model.KickhallHigherModel;
import cn.weldabex.ui.findsong.activity.FindSongMainActivity;

public class KickFailed extends DefendSuccess {

	@Override
	protected void setView() {
		// super.setView runs first so that mInfoTv and the buttons are set up before their text is
		// replaced.
		super.setView();
		setTitleLabel("踢馆失败");
		mInfoTv.setText(getString(2131296690));
		mLeftBtn.setText("去看看");
		mRightBtn.setText("继续踢馆");
	}

	@Override
	protected void actionLeft() {
		KickhallHigherModel kickHigherModel = new KickhallHigherModel();
		kickHigherModel.setResourceNo(KickhallConfig.getInstance()
				.getResourceNo());
		Intent i = new Intent(KickFailed.this, KickPageActivity.class);
		i.putExtra("kickhallhighermodel", kickHigherModel);
		i.putExtra("CURRENT_ID", KickhallConfig.getInstance().getKickhallId());
		startActivity(i);
	}

	@Override
	protected void actionRight() {
		Intent i = new Intent(KickFailed.this, FindSongMainActivity.class);
		// Both extras are 0, which selects that activity's first tab and its matching from-key
		// value.
		i.putExtra("key_switch_to_tab", 0);
		i.putExtra("findsong_from_key", 0);
		startActivity(i);

	}

}
