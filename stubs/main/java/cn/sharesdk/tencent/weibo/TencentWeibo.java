// Stand-in for ShareSDK's TencentWeibo platform: never signed in, answers every action with onError.
package cn.sharesdk.tencent.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {
	public static final String NAME = "TencentWeibo";

	public TencentWeibo(Context context) {
		super(context);
	}

	public String getName() {
		return NAME;
	}
}
