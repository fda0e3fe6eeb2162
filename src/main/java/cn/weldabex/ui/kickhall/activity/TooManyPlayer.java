/*
 * Result screen built on DefendSuccess. setView fills in the title, a tip formatted with the
 * configured resource and host names, and the two button labels. The left action sends a kick-hall
 * request for the configured kicker; its reply comes back to onResult as message type 220. The
 * right action opens FindSongMainActivity on tab 0. A toast is shown only when the reply status is
 * Succeed: a fixed success text for return code "0000", or otherwise a message looked up by return
 * code.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import android.content.Intent;

import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ResultCode;
import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.ui.findsong.activity.FindSongMainActivity;

import com.iflytek.util.StringUtil;

/**
 * 踢馆请求结果页面
 */
public class TooManyPlayer extends DefendSuccess {

    @Override
    protected void actionLeft() {
        // This screen is the callback target, so the reply reaches onResult below.
        new KickHallRequest(this).requestKickHall(true, KickhallConfig.getInstance().getKickerId());
    }

    @Override
    protected void actionRight() {
        Intent intent = new Intent(this, FindSongMainActivity.class);
        intent.putExtra("key_switch_to_tab", 0);
        intent.putExtra("findsong_from_key", 0);
        startActivity(intent);
    }

    @Override
    public void onResult(int msgType, HttpResult result) {
        switch (msgType) {
            case 220:
                if (result != null && result.getStatus() == ResultCode.Succeed) {
                    // The literal comes first, so a null return code simply fails the check.
                    if ("0000".equals(result.getReturnCode())) {
                        showToast(getString(R.string.success), result);
                    } else {
                        // A code with no entry in RESULT_MESSAGES, or one mapped to an empty
                        // message, produces no toast.
                        String msg = (String) KickHallRequest.RESULT_MESSAGES.get(result.getReturnCode());
                        if (!StringUtil.isNullOrEmpty(msg)) {
                            showToast(msg, result);
                        }
                    }
                }
                break;

            // Every other message type is ignored.
            default:
                break;
        }
    }

    @Override
    protected void setView() {
        setTitleLabel("踢馆请求结果");
        // The format string receives the resource name first and the host name second.
        mInfoTv.setText(String.format(getString(R.string.too_many_player_tip), KickhallConfig.getInstance()
                .getResourceName(), KickhallConfig.getInstance().getHosterName()));
        mLeftBtn.setText("放弃");
        mRightBtn.setText("继续挑战");
    }
}
