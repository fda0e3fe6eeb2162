package com.iflytek.ihoupkclient;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings job: feedback is checked before it is sent (text needed, phone of 11 digits from 1),
 * then the stand-in takes it and the text is cleared.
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
}
