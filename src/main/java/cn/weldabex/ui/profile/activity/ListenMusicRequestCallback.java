/*
 * Removes dialog 0 of the profile activity on cancel, completion and error alike. A completed
 * response whose label is "0000" starts ListenMusicActivity. The extras are the BattleRecord given
 * at construction and the returned ItemEntity. Any other label, or a request error, shows the
 * request-error toast instead.
 */
package cn.weldabex.ui.profile.activity;

import android.content.Intent;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.BattleRecord;
import com.iflytek.http.request.entity.ItemEntity;
import com.iflytek.http.request.xml.PkCoverResponseParser;
import com.iflytek.http.request.xml.TaggedEntity;
import com.iflytek.ihoupkclient.ListenMusicActivity;

import java.io.ByteArrayOutputStream;
import com.iflytek.ihoupkclient.R;

/**
 * 点听时，获取作品的详细信息的Callback.
 * 
 */
class ListenMusicRequestCallback implements HttpRequestListener {
    final UserProfileActivity activity;
    final BattleRecord challengeInfo;

    ListenMusicRequestCallback(UserProfileActivity activity,
            BattleRecord battleRecord) {
        this.activity = activity;
        this.challengeInfo = battleRecord;
    }

    @Override
    public void startHttpRequest(BaseHttpRequest request,
            String requestLabel) {
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {
        activity.removeDialog(0);
    }

    @Override
    public void completeRequest(BaseHttpRequest request,
            ByteArrayOutputStream out) {
        activity.removeDialog(0);
        PkCoverResponseParser parser = new PkCoverResponseParser(out);
        TaggedEntity taggedEntity = parser.getResult();
        // The label is compared ignoring case; a null label also fails the check and leads to the
        // toast.
        if (!"0000".equalsIgnoreCase(taggedEntity.label)) {
            ToastHelper.showResourceToast(activity,
                    R.string.ihou_leader_board_req_err);
        } else {
            ItemEntity entity = taggedEntity.entity;
            Intent intent = new Intent(activity, ListenMusicActivity.class);
            // ListenMusicActivity must read these extras under exactly these full key strings. The
            // record is the one passed in at construction, not one parsed from the response.
            intent.putExtra("com.iflytek.ihoupk.intent.extra.CHALLENGE_INFO", challengeInfo);
            intent.putExtra("com.iflytek.ihoupk.intent.extra.CHALLENGE_RES_INFO", entity);
            activity.startActivity(intent);
        }
    }

    @Override
    public void requestError(BaseHttpRequest request,
            String requestName) {
        activity.removeDialog(0);
        ToastHelper.showResourceToast(activity,
                R.string.ihou_leader_board_req_err);
    }
}
