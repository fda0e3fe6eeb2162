/*
 * Click handler that starts another singing attempt. It shows progress, empties the shared cover
 * id and marks the config as singing again. It then asks PlayerManager to request the song by the
 * config's resource number, passing the activity as the third argument.
 */
package cn.weldabex.ui.kickhall.activity;

import android.view.View;

import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.ui.kickhall.manager.PlayerManager;

class ConfirmSingClickListener implements View.OnClickListener {
    final ConfirmVersionAcitivy activity;

    ConfirmSingClickListener(ConfirmVersionAcitivy confirmversionacitivy) {
        activity = confirmversionacitivy;
    }

    @Override
    public void onClick(View view) {
        activity.showProgressDialog();
        KickhallConfig.getInstance().setCoverId("");
        activity.config.setSingAgain(true);
        PlayerManager.getInstance().requestSing(activity.config.getResourceNo(), "1", activity);
    }
}
