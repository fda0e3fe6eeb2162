/*
 * Runs the splash screen's timed loop. Each REFRESH message moves a four-dot page indicator,
 * counts one tick in mDurTime, and then either opens the main tab activity or schedules the next
 * message. Ticks are 1000 ms apart; once mDurTime reaches 5 the tab opens, unless an update dialog
 * is showing or an update check is under way. ENTER_TAB opens the tab activity directly.
 */
package com.iflytek.ihoupkclient;

import android.os.Handler;
import android.os.Message;

import com.iflytek.http.request.RuntimeConfigManager;

class SplashHandler extends Handler {

    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case SplashActivity.REFRESH:
            // mCurIndex cycles over four dots: at index 5 dot 1 (5 % 4) is selected and dot 0 (4 %
            // 4) is cleared.
            int nImgPos = this.activity.mCurIndex % 4;
            if (this.activity.mCurIndex > 0) {
                int lastImgPos = (this.activity.mCurIndex - 1) % 4;
                this.activity.mImageList.get(lastImgPos).setImageResource(
                        R.drawable.boot_point_unselected);
            }
            this.activity.mImageList.get(nImgPos).setImageResource(
                    R.drawable.boot_point_selected);

            this.activity.mCurIndex++;
            this.activity.mDurTime++;

            boolean bShowingUpdateDialog = RuntimeConfigManager.getInstance()
                    .isUpdateDialogShowing();
            // Opening the tab activity needs all three conditions; otherwise the loop keeps
            // ticking.
            if (this.activity.mDurTime >= 5 && !bShowingUpdateDialog
                    && !this.activity.mIsCheckUpdate) {
                this.activity.startIhouTabActivity();
            } else {
                if (bShowingUpdateDialog) {
                    // While the update dialog is showing, mDurTime drops back to 0, so the
                    // five-tick countdown starts over after the dialog closes.
                    this.activity.mDurTime = 0;
                }

                // When the runtime config is already present and no update work is pending,
                // ENTER_TAB is sent after 10 ms instead of waiting out the remaining seconds.
                if (!bShowingUpdateDialog
                        && !this.activity.mIsCheckUpdate
                        && RuntimeConfigManager.getInstance().hasConfig()) {
                    this.activity.mRefreshHandler
                            .sendEmptyMessageDelayed(SplashActivity.ENTER_TAB, 10L);
                } else {
                    this.activity.mRefreshHandler
                            .sendEmptyMessageDelayed(SplashActivity.REFRESH, 1000L);
                }
            }
            break;

        case SplashActivity.ENTER_TAB:
            this.activity.startIhouTabActivity();
            break;

        default:
            break;
        }
    }
}
