/*
 * Dispatches clicks on song page controls by view id. The controls are a collect toggle gated on
 * login, a sing request, a login button, and four labels that select ViewPager pages 0 to 3.
 */
package cn.weldabex.ui.songrank;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.ui.kickhall.manager.PlayerManager;

import com.iflytek.ihoupkclient.R;
import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.LoginActivity;

class SongPageClickListener implements android.view.View.OnClickListener {
    final SongPageActivity activity;

    SongPageClickListener(SongPageActivity songpageactivity) {
        super();
        activity = songpageactivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mark_song_icon:
                // When App.getLoginUserHashId is null or empty, LoginActivity is started for
                // result with request code 1 and the collect toggle is skipped for this click.
                if (TextUtils.isEmpty(App.getLoginUserHashId())) {
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(loginIntent, 1);
                    break;
                }
                activity.toggleCollect();
                break;

            case R.id.mark_song_icon_zone:
                // Requests singing of the banner's resource number, then sets the kick type to
                // DEFAULT_SING.
                PlayerManager.getInstance().requestSing(activity.banner.getResourceNo(), "1", activity);
                KickhallConfig.getInstance().setKickType(KickType.DEFAULT_SING);
                break;

            case R.id.ld_login_bt:
                Intent intent = new Intent(activity, LoginActivity.class);
                // Request code 16 separates this login result from the code 1 used by the collect
                // button.
                activity.startActivityForResult(intent, 16);
                break;

            case R.id.song_best_tv:
                // Each label maps to a fixed page index; adding a page means adding a case here.
                activity.viewPager.setCurrentItem(0);
                break;

            case R.id.song_pk_tv:
                activity.viewPager.setCurrentItem(1);
                break;

            case R.id.song_person_tv:
                activity.viewPager.setCurrentItem(2);
                break;

            case R.id.song_rank_tv:
                activity.viewPager.setCurrentItem(3);
                break;
        }
    }
}
