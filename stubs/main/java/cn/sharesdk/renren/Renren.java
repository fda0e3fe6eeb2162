// Stand-in for ShareSDK's Renren platform: never signed in, answers every action with onError.
package cn.sharesdk.renren;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Renren extends Platform {
	public static final String NAME = "Renren";

	public Renren(Context context) {
		super(context);
	}

	public String getName() {
		return NAME;
	}
}
