/*
 * Applies the result of a follow or unfollow request to UserProfileActivity; following is the
 * state the request aims for. On a success code it passes following to updateFollowButton and
 * moves userScore by one. It also sets the VIP flag and the shared App.getConcernState entry for
 * the user, then refreshes scoreTextView and toasts successMessage. On any other code, or on a
 * request error, it passes the negation of following and shows failureMessage.
 */
package cn.weldabex.ui.profile.activity;

import android.widget.Toast;

import com.iflytek.http.NullRequestListener;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.xml.ReturnStatus;
import com.iflytek.http.request.xml.SuggestFeedBackResponseXml;
import com.iflytek.ihou.app.App;
import com.iflytek.util.StringUtil;

import java.io.ByteArrayOutputStream;

public class FollowRequestCallback extends NullRequestListener {
    final UserProfileActivity activity;
    private String successMessage;
    private String failureMessage;
    private boolean following;

    FollowRequestCallback(UserProfileActivity activity,
            String successMsg, String failureMsg, boolean isFollowing) {
        this.activity = activity;
        this.successMessage = successMsg;
        this.failureMessage = failureMsg;
        this.following = isFollowing;
    }

    @Override
    public void completeRequest(BaseHttpRequest request,
            ByteArrayOutputStream out) {
        SuggestFeedBackResponseXml mResponseParser = new SuggestFeedBackResponseXml(
                out);
        ReturnStatus response = mResponseParser.getResponse();
        // Three return codes take the success path. For example, following=true with code "0000"
        // raises userScore from 5 to 6 and stores true for userHashId.
        if ("0000".equalsIgnoreCase(response.mReturnCode)
                || "4002".equalsIgnoreCase(response.mReturnCode)
                || "4014".equalsIgnoreCase(response.mReturnCode)) {
            activity.updateFollowButton(following);
            if (following) {
                activity.userScore++;
                activity.userInfoEntity.setVip(true);
                App.getConcernState().put(activity.userHashId, true);
            } else {
                activity.userScore--;
                activity.userInfoEntity.setVip(false);
                App.getConcernState().put(activity.userHashId, false);
            }
            // 成功
            activity.scoreTextView.setText("" + activity.userScore);
            Toast.makeText(activity, successMessage, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Passes the negation of following, as requestError does; here failureMessage is shown
            // only when non-empty, while requestError toasts it unconditionally.
            activity.updateFollowButton(following?false:true);
            // 提示失败的消息
            if (!StringUtil.isNullOrEmpty(failureMessage)) {
                Toast.makeText(activity, failureMessage,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void requestError(BaseHttpRequest request,
            String requestName) {
        activity.updateFollowButton(!following);
        Toast.makeText(activity, failureMessage, Toast.LENGTH_SHORT)
                .show();
    };
}
