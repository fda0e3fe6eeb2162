/*
 * Receives the user-info reply for the seek-player screen. It parses the reply into the activity's
 * infomation field. On success it loads the avatar twice: into the profile image, and through
 * ProfileImageShow into the kick image. It also sets the attention button's label from the isVip
 * flag. Cancel removes dialog 0, while errors and the start callback change nothing.
 */
package cn.weldabex.ui.kickhall.activity;

import java.io.ByteArrayOutputStream;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.xml.UserInfoParser;

class ProfileInfoCallback implements HttpRequestListener
{

	final SeekPlayerActivity activity;

	ProfileInfoCallback(SeekPlayerActivity seekplayeractivity)
	{
		this.activity = seekplayeractivity;
	}

	public void cancelHttpRequest(BaseHttpRequest basehttprequest)
	{
		activity.removeDialog(0);
	}

	public void completeRequest(BaseHttpRequest basehttprequest, ByteArrayOutputStream bytearrayoutputstream)
	{
		activity.infomation = (new UserInfoParser(bytearrayoutputstream)).getResult();
		// A null parse result or any code other than "0000" returns early. infomation is still
		// replaced, but no view changes.
		if (activity.infomation == null || !"0000".equalsIgnoreCase(activity.infomation.mReturnCode))
		{
			return;
		}
		activity.mProfileImgUrl = activity.infomation.getAvatar();
		activity.mUserAlbumImageFetcher.loadImage(activity.mProfileImgUrl, activity.mProfileImg);
		if (activity.infomation.isVip())
		{
			activity.mAttentionBtn.setText("\u53D6\u6D88\u5173\u6CE8");
		} else
		{
			activity.mAttentionBtn.setText("\u5173  \u6CE8");
		}
		activity.mUserAlbumImageFetcher.loadImage(activity.mProfileImgUrl, new ProfileImageShow(this));
	}

	public void requestError(BaseHttpRequest basehttprequest, String s)
	{
	}

	public void startHttpRequest(BaseHttpRequest basehttprequest, String s)
	{
	}
}
