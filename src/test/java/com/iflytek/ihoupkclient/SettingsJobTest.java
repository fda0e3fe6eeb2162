package com.iflytek.ihoupkclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldabex.ui.main.MainActivityGroup;

import com.iflytek.http.request.entity.TaskProgress;
import com.iflytek.ihou.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import standin.StandIn;

/**
 * Settings job: feedback is checked before it is sent (text needed, phone of 11 digits from 1),
 * then the stand-in takes it and the text is cleared; the upgrade check offers the stand-in's
 * version; a row that needs an account opens its page once the user has signed in: My missions,
 * which lists the missions and gives a done one's presents.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

	/**
	 * Feedback is checked in order: empty text first, then the phone, and only then sent.
	 */
	@Test
	public void feedbackCheckedThenSentAndUpgradeOffered() throws Exception {
		StandIn server = AccountJobTest.server();
		final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// With no text the phone is never checked.
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		assertEquals(feedback.getString(R.string.tip_suggestion_cannot_empty), ShadowToast.getTextOfLatestToast());

		feedback.mSuggestionEditText.setText("louder accompaniment");
		// Four digits fail the rule of 11 digits starting with 1.
		feedback.mPhoneNumberEditText.setText("2345");
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		assertEquals(feedback.getString(R.string.tip_phone_err), ShadowToast.getTextOfLatestToast());

		feedback.mPhoneNumberEditText.setText("13800000000");
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		AccountJobTest.waitFor(() -> feedback.getString(R.string.feedback_sucess).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(feedback.getString(R.string.feedback_sucess), ShadowToast.getTextOfLatestToast());
		// The text is cleared only after a successful send.
		assertEquals("", feedback.mSuggestionEditText.getText().toString());

		// The upgrade check offers the stand-in's version (taking it writes the package to the literal
		// /sdcard, which the host leaves on the machine's own disk; DownloadServiceTest downloads).
		cn.weldabex.ui.main.SettingActivity settings = Robolectric.buildActivity(cn.weldabex.ui.main.SettingActivity.class).setup().get();
		// This row starts the upgrade check.
		settings.findViewById(R.id.seting_help_ll).performClick();
		final String offer = server.settings().getProperty("update.info");
		AccountJobTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& offer.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(offer, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	/** Signing in from the settings tab's "My missions" opens My missions: the main group hands the tab its result. */
	@Test
	public void signingInFromMyMissionsOpensThem() throws Exception {
		AccountJobTest.server();
		// Signed out, so the missions row asks for a sign-in before opening.
		App.clearUserInfo(); // signed out
		Host host = new Host();
		host.device();
		host.open(MainActivityGroup.class.getName());
		// At most 50 waits of 100 ms, about 5 s.
		for (int i = 0; i < 50 && !(host.top() instanceof TaskGuideActivity); i++) { // the home page's data shows it
			host.waitMs(100);
		}
		// Dismisses the guide so later taps reach the main group.
		host.back(); // past the task guide
		host.tap("layoutComponentToggleLayout").waitMs(300); // the menu slides open
		host.tap("item_setting").waitMs(300); // and shut
		host.tap("setting_mission_rl").tap("list", 1);
		host.type("tv_user_name", "alice").type("et_user_password", "alice123").tap("tv_login");
		// Again at most about 5 s for the sign-in result to be handed on and the missions page to
		// open.
		for (int i = 0; i < 50 && !(host.top() instanceof MyMissionActivity); i++) {
			host.waitMs(100);
		}
		assertEquals(MyMissionActivity.class, host.top().getClass());

		// It lists the stand-in's two missions; Alice did the PK one, and taking its presents adds
		// them to her flowers.
		final MyMissionActivity missions = (MyMissionActivity) host.top();
		// Missions load after the page opens.
		AccountJobTest.waitFor(() -> missions.mMissionResult != null);
		ListAdapter list = ((ListView) missions.findViewById(R.id.mission_lv)).getAdapter();
		assertEquals(2, list.getCount());
		final TaskProgress pk = (TaskProgress) list.getItem(0);
		assertEquals("Sing a PK", pk.task.taskName);
		// A max progress of 2 before the claim and 3 after it is the sign that the claim went
		// through.
		assertEquals(2, pk.maxProgress);
		TextView flowers = (TextView) missions.findViewById(R.id.mission_flower_tv);
		// Read before the claim so the check is on the gain, not a fixed total.
		int before = Integer.parseInt(flowers.getText().toString());
		missions.onMissionClick(pk.task.taskId, 2);
		AccountJobTest.waitFor(() -> pk.maxProgress == 3);
		assertEquals(String.valueOf(before + pk.task.rewards.flower), flowers.getText().toString());
	}
}
