/*
 * A click on the qualify screen logs an analytics event tagged with the logged-in user's hash id.
 * It then asks PlayerManager to start singing the screen's resource, with "1" as the second
 * argument and the qualify activity as context.
 */
package cn.weldabex.ui.kickhall.activity;

import android.view.View;

import cn.weldabex.ui.kickhall.manager.PlayerManager;

import com.iflytek.ihou.app.App;
import com.iflytek.util.StringEventUnit;
import com.umeng.analytics.MobclickAgent;

class QualifyClickListener implements View.OnClickListener {

    final KickHallQualify qualify;

     QualifyClickListener(KickHallQualify kickhallqualify) {
        this.qualify = kickhallqualify;
    }

    public void onClick(View view) {
        MobclickAgent.onEvent(qualify, StringEventUnit.EventID_KickHallQualify, App.getLoginUserHashId());
        PlayerManager.getInstance().requestSing(qualify.resourceNo, "1", qualify);
    }
}
