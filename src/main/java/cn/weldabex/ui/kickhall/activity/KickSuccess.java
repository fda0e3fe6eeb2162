/*
 * Result screen after a successful kick, reusing DefendSuccess's info text and two buttons. The
 * left button opens the menu of the enclosing MainActivityGroup. The right one sends a
 * check-listen request for the current kick id and shares once the 231 reply comes back.
 */
package cn.weldabex.ui.kickhall.activity;

import android.text.TextUtils;

import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ResultCode;
import cn.weldabex.share.ShareManager;
import cn.weldabex.ui.main.ContainerLayout;
import cn.weldabex.ui.main.MainActivityGroup;

import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.R;
import com.iflytek.util.StringUtil;

import java.util.List;

public class KickSuccess extends DefendSuccess {

	@Override
	protected void actionLeft() {
		// Only works when hosted in a parent activity; started on its own, the button does
		// nothing.
		if (getParent() != null) {
			((ContainerLayout) ((MainActivityGroup) getParent()).createContentContainer()).openMenu();
		}
	}

	@Override
	protected void actionRight() {
		showProgressDialog();
		// The progress dialog is closed when the 231 reply arrives.
		new KickHallRequest(this).requestCheckListen(KickhallConfig.getInstance().getKickhallId(), "2");
	}

	@Override
	public void onResult(int requestType, HttpResult result) {
		switch (requestType) {
		case 231: {
			closeProgressDialog();
			if (null != result && result.getStatus() == ResultCode.Succeed) {
				if ("0000".equals(result.getReturnCode())) {
					@SuppressWarnings("unchecked")
					String kickRecordId = ((List<String>) result.getData()).get(0);
					String kickResult = "";
					if (((List<String>) result.getData()).size() > 1) {
						kickResult = ((List<String>) result.getData()).get(1);
					}

					UserProfile user = App.getUserInfo();
					if (null != user && !TextUtils.isEmpty(user.userHashId)) {
						// 判断用户是否登陆
						String shareInfo = String.format(getString(R.string.kick_title_sign),
								KickhallConfig.getInstance().getResourceName(), kickRecordId);
						// The sex "2" string takes only the record id, not the resource name.
						if ("2".equals(user.sex)) {
							shareInfo = String.format(getString(R.string.kick_title_web_sign), kickRecordId);
						}
						if (kickResult == null || "".equalsIgnoreCase(kickResult))
							ShareManager.getInstance().shareNormal(this, "http://www.music.example",
									"" + KickhallConfig.getInstance().getResourceName(), shareInfo, user.avatar, null,
									kickRecordId);
						else
							ShareManager.getInstance().shareMusic(this, "http://www.music.example",
									"" + KickhallConfig.getInstance().getResourceName(), shareInfo, user.avatar, null,
									kickRecordId, kickResult, "" + user.nickName);

					}
				} else {
					String tips = (String) KickHallRequest.errorMessages.get(result.getReturnCode());
					if (!StringUtil.isNullOrEmpty(tips)) {
						showToast(tips, result);
					}
				}
			} else {
				showToast(getString(R.string.request_fail));
			}
			break;
		}
		}
	}

	@Override
	protected void setView() {
		super.setView();
		setTitleLabel("踢馆成功");

		mInfoTv.setText(getString(2131296689));
		mLeftBtn.setText("我知道了");
		mRightBtn.setText("分享");
	}

}
