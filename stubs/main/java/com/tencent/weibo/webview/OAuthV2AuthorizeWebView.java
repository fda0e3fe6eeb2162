// Stand-in for the Tencent Weibo SDK's OAuthV2AuthorizeWebView (the sign-in page): the service is
// not available, so it closes at once with RESULT_CANCELED and no "oauth" result.
package com.tencent.weibo.webview;

import android.app.Activity;
import android.os.Bundle;

public class OAuthV2AuthorizeWebView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
