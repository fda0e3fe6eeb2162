/*
 * Handles the server reply to a follow or unfollow request started by SeekPlayerActivity. On a
 * success code it shows the success tip, then flips both the activity's attention button label and
 * the isVip flag on its infomation object, so the next click sends the opposite request. On a
 * network error or any other code it shows the failure tip.
 */
package cn.weldabex.ui.kickhall.activity;

import android.widget.Toast;

import com.iflytek.http.NullRequestListener;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.xml.ReturnStatus;
import com.iflytek.http.request.xml.SuggestFeedBackResponseXml;
import com.iflytek.util.StringUtil;

import java.io.ByteArrayOutputStream;

/**
 * 对关注、取消关注的请求信息进行校验和提示
 */
public class ConcernResponseInvoker extends NullRequestListener {

	/**
	 * Activity whose attention button and infomation object are updated when the reply arrives.
	 */
	final SeekPlayerActivity activity;
	private String mSuccessTip;
	private String mFailedTip;
	private boolean mIsConcern;

	/**
	 * 配置关注请求，包括相关提示
	 * 
	 * @param sucessTip		关注成功提示 
	 * @param failedTip		关注失败提示
	 * @param isConcern		是否是关注请求
	 */
	ConcernResponseInvoker(SeekPlayerActivity activity, String sucessTip, String failedTip, boolean isConcern) {
		this.activity = activity;
		mSuccessTip = sucessTip;
		mFailedTip = failedTip;
		mIsConcern = isConcern;
	}

	/**
	 * A transport failure only shows the failure tip, leaving the button label and follow flag as
	 * they were.
	 */
	@Override
	public void requestError(BaseHttpRequest httpRequest, String errMsg) {
		Toast.makeText(activity, mFailedTip, 0).show();
	}

	@Override
	public void completeRequest(BaseHttpRequest httpRequest, ByteArrayOutputStream responseSnippet) {
		SuggestFeedBackResponseXml response = new SuggestFeedBackResponseXml(responseSnippet);
		ReturnStatus status = response.getResponse();

		// Any of these three codes counts as success, compared ignoring case; every other code,
		// including a null one, takes the failure branch.
		if ("0000".equalsIgnoreCase(status.mReturnCode) || "4002".equalsIgnoreCase(status.mReturnCode) || "4014".equalsIgnoreCase(status.mReturnCode)) {
			Toast.makeText(activity, mSuccessTip, 0).show();
			// The new state is taken from the current isVip value, not from the isConcern flag
			// given to the constructor.
			if (activity.infomation.isVip()) {
				activity.mAttentionBtn.setText("关  注");
				activity.infomation.setVip(false);
			} else {
				activity.mAttentionBtn.setText("取消关注");
				activity.infomation.setVip(true);
			}

		} else {
			Toast.makeText(activity, mFailedTip, 0).show();
			String errMsg = mFailedTip;
			if (!StringUtil.isNullOrEmpty(errMsg)) {
				Toast.makeText(activity, errMsg, 0).show();
			}
		}
	}
}
