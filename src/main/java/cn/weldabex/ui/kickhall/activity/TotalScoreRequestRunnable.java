/*
 * Shows the progress dialog and sends a POST request for the merged total score, with the activity
 * as the reply listener.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.PostRequest;
import com.iflytek.util.DesManager;

class TotalScoreRequestRunnable implements Runnable{
	
	final ChallengeActivity activity;
	private long timestamp;
	private String nonce;
	private String url;
	
	TotalScoreRequestRunnable(ChallengeActivity activity,String url,long timestamp,String nonce){
		super();
		this.activity = activity;
		this.url = url;
		this.timestamp = timestamp;
		this.nonce = nonce;
	}

	@Override
	public void run() {
		String str ="";
		// Any exception from showing the dialog is printed and ignored, so the request is still
		// sent.
		try {
			//发送网络请求合并得分
			activity.showProgressDialog();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// The caller supplies the timestamp and nonce, which are added as query parameters.
		str = ApiUrls.getEvaluateTotalUrl(url) + "&timestamp="+ timestamp+"&nonce="+nonce;
		activity.mTotalScoreRequest = new PostRequest(str, DesManager.DesManagerApp().getEncryptByteArrayOutputStream(),true);
		activity.mTotalScoreRequest.setListener(activity);
		activity.mTotalScoreRequest.startRequest();
	}

}
