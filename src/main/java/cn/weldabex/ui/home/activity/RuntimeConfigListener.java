/*
 * Callback for HomeActivity's runtime configuration request. Failure and success each post an
 * empty message to messageHandler after 100 ms, with what set to 1 and 0 respectively. Success
 * also hands the received ServiceConfig to handleRunConfig. Start and cancel events do nothing.
 */
package cn.weldabex.ui.home.activity;

import cn.weldabex.framework.log.Logger;

import com.iflytek.http.request.RuntimeConfigCallback;
import com.iflytek.http.request.xml.ServiceConfig;

class RuntimeConfigListener implements RuntimeConfigCallback {

    final HomeActivity homeActivity;

    RuntimeConfigListener(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void onRequestError() {
        homeActivity.messageHandler.sendEmptyMessageDelayed(1, 100L);
        Logger.d("HomeActivity", "onReqRuntimeConfigFailed >>>>>>>请求失败，重新请求");
    }

    @Override
    public void onConfigReceived(ServiceConfig serviceConfig) {
        homeActivity.messageHandler.sendEmptyMessageDelayed(0, 100L);
        homeActivity.handleRunConfig(serviceConfig);
        Logger.d("HomeActivity", "onReqRuntimeConfigSuccess >>>>>> 获取配置成功");
    }

    @Override
    public void onRequestStarted() {
    }

    @Override
    public void onRequestCancelled() {
    }
}
