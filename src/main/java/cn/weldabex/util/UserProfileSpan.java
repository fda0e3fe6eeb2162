/*
 * A text span that opens the user profile screen for its stored hash id when clicked, drawn in the
 * app's blue colour with no underline.
 */
package cn.weldabex.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.ihoupkclient.R;
import com.iflytek.ihou.app.ChallengeApplication;

/**
 * 用户点击　ClickableSpan
 * 
 */
public class UserProfileSpan extends ClickableSpan {

	private String userHashId;
	private Activity activity;

	public UserProfileSpan(String userHashId, Activity activity) {
		this.userHashId = userHashId;
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		// With a null activity, a click does nothing.
		if (activity != null) {
			Intent intent = new Intent(activity, UserProfileActivity.class);
			// The hash id travels under this extra key, and a null id is put as it is.
			intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID",
					this.userHashId);
			activity.startActivity(intent);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {// 重写updateDrawState方法，修改文字颜色和去掉下划线
		// The colour is read through the application context, not the span's activity, so drawing
		// does not depend on that field.
		ds.setColor(ChallengeApplication.getContext().getResources().getColor(R.color.blue_color));
		ds.setUnderlineText(false);
	}
}
