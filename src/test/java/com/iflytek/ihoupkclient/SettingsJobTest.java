package com.iflytek.ihoupkclient;

import static org.junit.Assert.assertEquals;

import cn.weldabex.ui.main.MainActivityGroup;

import com.iflytek.ihou.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/**
 * Settings job: feedback is checked before it is sent (text needed, phone of 11 digits from 1),
 * then the stand-in takes it and the text is cleared; a row that needs an account opens its page
 * once the user has signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

	@Test
	public void feedbackCheckedThenSent() throws Exception {
		AccountJobTest.server();
		final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		assertEquals(feedback.getString(R.string.tip_suggestion_cannot_empty), ShadowToast.getTextOfLatestToast());

		feedback.mSuggestionEditText.setText("louder accompaniment");
		feedback.mPhoneNumberEditText.setText("2345");
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		assertEquals(feedback.getString(R.string.tip_phone_err), ShadowToast.getTextOfLatestToast());

		feedback.mPhoneNumberEditText.setText("13800000000");
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		AccountJobTest.waitFor(() -> feedback.getString(R.string.feedback_sucess).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(feedback.getString(R.string.feedback_sucess), ShadowToast.getTextOfLatestToast());
		assertEquals("", feedback.mSuggestionEditText.getText().toString());
	}

	/** Signing in from the settings tab's "My missions" opens My missions: the main group hands the tab its result. */
	@Test
	public void signingInFromMyMissionsOpensThem() throws Exception {
		AccountJobTest.server();
		App.clearUserInfo(); // signed out
		Host host = new Host();
		host.device();
		host.open(MainActivityGroup.class.getName()).back(); // past the task guide
		host.tap("item_setting").tap("setting_mission_rl").tap("list", 1);
		host.type("tv_user_name", "alice").type("et_user_password", "alice123").tap("tv_login");
		for (int i = 0; i < 50 && !(host.top() instanceof MyMissionActivity); i++) {
			host.waitMs(100);
		}
		assertEquals(MyMissionActivity.class, host.top().getClass());
	}
}
