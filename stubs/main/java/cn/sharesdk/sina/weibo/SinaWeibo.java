// Stand-in for ShareSDK's SinaWeibo platform: never signed in, answers every action with onError.
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context) {
		super(context);
	}

	public String getName() {
		return NAME;
	}

	public void listFriend(int count, int page, String account) {
		answerError(ACTION_GETTING_FRIEND_LIST);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
