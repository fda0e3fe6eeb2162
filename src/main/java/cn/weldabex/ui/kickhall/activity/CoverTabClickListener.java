/*
 * Click handler for the history and current cover tabs on ConfirmVersionAcitivy. Each click sets
 * the tab's background from SeekManager's playing state and records the tab as mBtnWorking. It
 * then asks SeekManager to play that cover into the tab's progress bar, passing a play-state
 * callback that later resets the buttons and bars.
 */
package cn.weldabex.ui.kickhall.activity;

import android.view.View;

import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.ui.kickhall.manager.SeekManager;

import com.iflytek.ihoupkclient.R;
import com.iflytek.util.StringUtil;

class CoverTabClickListener implements View.OnClickListener {
    final ConfirmVersionAcitivy activity;

    CoverTabClickListener(ConfirmVersionAcitivy confirmversionacitivy) {
        this.activity = confirmversionacitivy;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;

            case R.id.btn_tab_history:
                // The background is chosen from the playing state before playUrl is called, so it
                // reflects whatever was playing at click time.
                if (SeekManager.getInstance().isPlaying())
                    activity.mBtnHistory.setBackgroundResource(2130837619);
                else
                    activity.mBtnHistory.setBackgroundResource(2130837618);
                activity.mBtnWorking = activity.mBtnHistory;
                SeekManager.getInstance().playUrl(activity.mHistoryBar, activity.mHisCoverPath, new HistoryCoverPlayCallback(this));
                break;

            case R.id.btn_tab_current:
                if (SeekManager.getInstance().isPlaying()) {
                    activity.mBtnCurrent.setBackgroundResource(2130837619);
                    activity.mBtnWorking = activity.mBtnCurrent;
                } else {
                    activity.mBtnCurrent.setBackgroundResource(2130837618);
                    activity.mBtnWorking = activity.mBtnCurrent;
                }
                // A non-empty static coverPath is played with playUrl. Otherwise playNetCover is
                // given the config's cover id and KickhallConfig's resource number.
                if (!StringUtil.isNullOrEmpty(ConfirmVersionAcitivy.coverPath))
                    SeekManager.getInstance().playUrl(activity.mCurrentBar, ConfirmVersionAcitivy.coverPath, new CurrentCoverPlayCallback(this));
                else
                    SeekManager.getInstance().playNetCover(activity.config.getCoverId(), KickhallConfig.getInstance().getResourceNo(), activity.mCurrentBar, new CurrentCoverPlayCallback(this));
                break;
        }
    }
}
