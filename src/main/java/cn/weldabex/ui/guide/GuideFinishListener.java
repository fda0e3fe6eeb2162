/*
 * Handles the last page's finish button by opening MainActivityGroup with the guide's launch
 * extras, closing the guide, then marking the first install done in ChallengePrefs and committing
 * it.
 */
package cn.weldabex.ui.guide;

import android.content.Intent;
import android.view.View;

import cn.weldabex.ui.main.MainActivityGroup;

import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.ihou.app.ChallengeApplication;

class GuideFinishListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideFinishListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Extras are copied only when the guide was launched with some.
        if (activity.extras != null) {
            intent.putExtras(activity.extras);
        }
        intent.setClass(activity, MainActivityGroup.class);
        activity.startActivity(intent);
        activity.finish();

        // 更新最近版本信息
        ChallengePrefs.getInstance(ChallengeApplication.getContext())
                .setFirstInstallDoneForVersion();
        ChallengePrefs.getInstance(ChallengeApplication.getContext())
                .commit();
    }
}
