/*
 * Screen shown when a kick request finds no match, reusing DefendSuccess's layout. The left button
 * gives up the kick, and the 220 reply is shown as a toast. The right button opens the find-song
 * screen on tab 0 to keep challenging.
 */
package cn.weldabex.ui.kickhall.activity;

import android.content.Intent;

import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ResultCode;
import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.ui.findsong.activity.FindSongMainActivity;

import com.iflytek.ihoupkclient.R;
import com.iflytek.util.StringUtil;

public class MatchFailed extends DefendSuccess {

	@Override
	protected void actionLeft() {
		// Gives up the kick for the kicker id held in KickhallConfig; the reply is handled as type
		// 220.
		new KickHallRequest(this).requestGiveUp(true, KickhallConfig.getInstance().getKickerId());
	}

	@Override
	protected void actionRight() {
		Intent intent = new Intent(this, FindSongMainActivity.class);
		intent.putExtra("key_switch_to_tab", 0);
		intent.putExtra("findsong_from_key", 0);
		startActivity(intent);
	}

	@Override
	public void onResult(int requestType, HttpResult result) {
		switch (requestType) {
		// 放弃踢馆
		case 220: {
			// A null or failed reply shows nothing here, unlike KickSuccess.
			if (null != result && result.getStatus() == ResultCode.Succeed) {
				if ("0000".equals(result.getReturnCode())) {
					showToast(getString(R.string.disswar_success), result);
				} else {
					String tips = (String) KickHallRequest.errorMessages.get(result.getReturnCode());
					if (!StringUtil.isNullOrEmpty(tips)) {
						showToast(tips, result);
					}
				}
			}
			break;
		}
		}
	}

	@Override
	protected void setView() {
		super.setView();
		setTitleLabel("踢馆请求结果");

		// Resource name and host name come from KickhallConfig, so they must be set before this
		// screen opens.
		mInfoTv.setText(String.format(getString(R.string.kick_fail_tv), KickhallConfig.getInstance().getResourceName(),
				KickhallConfig.getInstance().getHosterName()));
		mLeftBtn.setText("放弃");
		mRightBtn.setText("继续挑战");
	}

}
