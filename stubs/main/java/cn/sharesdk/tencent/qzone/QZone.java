// Stand-in for ShareSDK's QZone platform: never signed in, answers every action with onError.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
	public static final String NAME = "QZone";

	public QZone(Context context) {
		super(context);
	}

	public String getName() {
		return NAME;
	}
}
