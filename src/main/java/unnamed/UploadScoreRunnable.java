/*
 * Builds the total-score URL from the input, appends the timestamp and nonce, and posts the DES
 * manager's encrypted stream as the request body, with the challenge activity as listener.
 */
package unnamed;

import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.PostRequest;
import com.iflytek.ihoupkclient.ChallengeActivity_VerticalScreen;
import com.iflytek.util.DesManager;

/**
 * Asks for the merged total score of the sung sentences; the activity receives the reply.
 */
public class UploadScoreRunnable implements Runnable {
	private final ChallengeActivity_VerticalScreen activity;
	private final String input;
	private final long timestamp;
	private final String nonce;

	public UploadScoreRunnable(ChallengeActivity_VerticalScreen activity, String input, long timestamp, String nonce) {
		this.activity = activity;
		this.input = input;
		this.timestamp = timestamp;
		this.nonce = nonce;
	}

	@Override
	public void run() {
		// The extra parameters start with "&", so getEvaluateTotalUrl must return a URL that
		// already has a query string.
		String url = ApiUrls.getEvaluateTotalUrl(input) + "&timestamp=" + timestamp + "&nonce=" + nonce;
		PostRequest request = new PostRequest(url, DesManager.DesManagerApp().getEncryptByteArrayOutputStream(), true);
		request.setListener(activity);
		// The request is handed to the activity before it starts, so the activity holds it while
		// it runs.
		ChallengeActivity_VerticalScreen.setHttpRequest(activity, request);
		request.startRequest();
	}
}
