// Stand-in for ShareSDK's QQ platform: never signed in, answers every action with onError.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(context);
	}

	public String getName() {
		return NAME;
	}
}
