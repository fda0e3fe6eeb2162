// Stand-in for ShareSDK's PlatformDb (the stored account of a platform): holds nothing.
package cn.sharesdk.framework;

public class PlatformDb {
	public String get(String key) {
		return null;
	}

	public String getToken() {
		return null;
	}

	public String getUserId() {
		return null;
	}
}
