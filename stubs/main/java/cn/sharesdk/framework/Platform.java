// Stand-in for ShareSDK's Platform (one social network account): never signed in; showUser, share
// and listFriend answer through the listener with onError, as without the service.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {
	public static final int ACTION_GETTING_FRIEND_LIST = 2;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public boolean isValid() {
		return false;
	}

	public void removeAccount() {
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	protected void answerError(int action) {
		if (listener != null) {
			listener.onError(this, action, new Throwable(getName() + " is not available"));
		}
	}

	public void showUser(String account) {
		answerError(ACTION_USER_INFOR);
	}

	public void share(ShareParams params) {
		answerError(ACTION_SHARE);
	}

	public static class ShareParams {
		public String text;
	}
}
