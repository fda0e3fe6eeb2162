// Stand-in for ShareSDK's OnekeyShare (the one-step share panel): show() opens no panel, as no
// platform is available, and answers the share with an error toast, as the panel does when the
// caller gives no callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {
	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String url) {
	}

	public void setText(String text) {
	}

	public void setImagePath(String path) {
	}

	public void setUrl(String url) {
	}

	public void serMusicUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setAddress(String address) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String url) {
	}

	public void setVenueName(String name) {
	}

	public void setVenueDescription(String description) {
	}

	public void setSilent(boolean silent) {
	}

	public void setWeChatContent(String content) {
	}

	public void setPlatform(String platform) {
	}

	public void show(Context context) {
		Toast.makeText(context, "Share failed: no share platform is available", Toast.LENGTH_SHORT).show();
	}
}
