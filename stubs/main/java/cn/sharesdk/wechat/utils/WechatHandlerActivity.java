// Stand-in for ShareSDK's WechatHandlerActivity (receives WeChat's callbacks): nothing calls back,
// so it only closes itself.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
