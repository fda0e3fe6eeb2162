/*
 * Shares a PK result and then closes the dialog it belongs to. The message is a format string
 * filled with the singer name and PK opponent id from KickhallConfig. A non-empty kicker name
 * selects shareMusic with avatar, kicker name and nickname; otherwise shareNormal is used with a
 * fixed title.
 */
package cn.weldabex.ui.base;

import android.text.TextUtils;
import android.view.View;

import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.share.ShareManager;

class ShareClickListener implements View.OnClickListener {
    final BaseDialog dialog;

    ShareClickListener(final BaseDialog baseDialog) {
        dialog = baseDialog;
    }

    @Override
    public void onClick(View view) {
        UserProfile userInfo = App.getUserInfo();
        // Without a profile, or with an empty userHashId, nothing is shared, but the dialog still
        // finishes below.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userHashId)) {
            String social_msg = String.format(dialog.getString(2131296695), KickhallConfig
                    .getInstance().getSingerName(), KickhallConfig
                    .getInstance().getPkOpponentId());
            // Only sex "2" switches to the second string; null or any other value keeps the first,
            // since equals is called on the literal.
            if ("2".equals(userInfo.sex)) {
                social_msg = String.format(dialog.getString(2131296701), KickhallConfig
                        .getInstance().getSingerName(), KickhallConfig
                        .getInstance().getPkOpponentId());
            }
            ChallengeApplication.getContext();

            String nick = KickhallConfig
                    .getInstance().getKickerName();
            // Null and empty kicker names both go to shareNormal.
            if (nick != null && !"".equals(nick)) {

                ShareManager.getInstance().shareMusic(dialog,
                        "http://www.share.example", KickhallConfig
                        .getInstance().getSingerName(), social_msg, userInfo.avatar, null,
                        KickhallConfig
                                .getInstance().getPkOpponentId(),
                        KickhallConfig
                                .getInstance().getKickerName(),
                        "" + userInfo.nickName);
            } else {

                ShareManager.getInstance().shareNormal(dialog, "http://www.share.example", "荣誉分享", social_msg, null, null,
                        KickhallConfig
                                .getInstance().getPkOpponentId());
            }
        }
        dialog.finish();
    }
}
