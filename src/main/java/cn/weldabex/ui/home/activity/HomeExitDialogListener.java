/*
 * Dialog callback on HomeActivity. Confirming pairs a progress dialog with a new HomeManager
 * request on the same activity. Cancelling finishes the activity before calling Util.killMe.
 */
package cn.weldabex.ui.home.activity;

import com.iflytek.challenge.control.ConfirmCallback;
import com.iflytek.util.Util;

import cn.weldabex.logic.home.HomeManager;

/**
 * Confirm shows progress and starts the home request; cancel exits the app.
 */
class HomeExitDialogListener implements ConfirmCallback {

    final HomeActivity homeActivity;

    HomeExitDialogListener(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void onConfirm() {
        homeActivity.showProgressDialog();
        new HomeManager(homeActivity).sendRequest();
    }

    @Override
    public void onCancel() {
        homeActivity.finish();
        Util.killMe();
    }
}
