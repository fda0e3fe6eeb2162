package com.iflytek.ihoupkclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldabex.ui.kickhall.activity.ChallengeActivity;
import cn.weldabex.ui.main.SettingActivity;

import com.iflytek.challenge.entity.SingleSongInfo;
import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.http.request.entity.OrderedProduct;
import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.util.OrderDataDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import standin.StandIn;

/**
 * Campaigns and billing: each campaign of the list opens its page, signed in too, whose ranking
 * shows and opens its works and whose songs are sung with their lyrics. VIP and data-plan orders
 * end unpaid (the carriers' stand-ins charge nothing): no member, no success page; the order query
 * of LeaguerService makes the user a member only when the server reports the order paid, and the
 * stand-in answers unpaid unless the test itself sets it paid.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingJobTest {

	private static boolean vipAfterQuery() throws Exception {
		Intent query = new Intent(LeaguerService.ORDER_QUREY).putExtra(LeaguerService.ORDER_NO, "o1");
		final ServiceController<LeaguerService> service = Robolectric.buildService(LeaguerService.class, query);
		service.create().startCommand(0, 1);
		AccountJobTest.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		App.mUserCompleteInfo = null; // read back as the next start reads it
		return App.getUserInfo().vip;
	}

	@Test
	public void purchaseScreenAndMembershipOnlyWhenPaid() throws Exception {
		StandIn server = AccountJobTest.server();
		App.mUserCompleteInfo = new UserProfile();
		App.mUserCompleteInfo.userHashId = "1001";
		App.setUserInfo(App.mUserCompleteInfo); // saved, as a sign-in saves it
		App.setProductNo(""); // as the runtime config sets it
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460010000000001"); // a China Unicom SIM
		LeaguerActivity leaguer = Robolectric.buildActivity(LeaguerActivity.class).setup().get();
		AccountJobTest.waitFor(() -> LeaguerActivity.mLeaguerConfig.mReturnCode != null);
		final TextView privilege = (TextView) leaguer.findViewById(R.id.privilege1_content_tv);
		AccountJobTest.waitFor(() -> privilege.getText().length() > 0);
		assertEquals("Members sing without ads", privilege.getText().toString()); // the config's privilege text
		leaguer.findViewById(R.id.leaguer_btn).performClick();
		Intent pay = shadowOf(leaguer).getNextStartedActivity();
		assertEquals(LeaguerPayActivity.class.getName(), pay.getComponent().getClassName());

		// 下一步: the order's billing text goes to the carrier, whose stand-in charges nothing
		Robolectric.buildActivity(LeaguerPayActivity.class, pay).setup().get().findViewById(R.id.pay_next_btn).performClick();
		AccountJobTest.waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
		assertNotNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertFalse(App.getUserInfo().vip);

		// a data-plan order is refused: no success page, no member
		final BackOrderConfirmActivity order = Robolectric.buildActivity(BackOrderConfirmActivity.class,
				new Intent().putExtra(BackOrderConfirmActivity.CODE_TYPE, BackOrderConfirmActivity.OPEN_TYPE)).setup().get();
		((EditText) order.findViewById(R.id.backorder_phone_num_et)).setText("13800138000");
		((EditText) order.findViewById(R.id.backorder_confirm_et)).setText("123456");
		order.findViewById(R.id.backorder_confirm_order_btn).performClick();
		AccountJobTest.waitFor(() -> !order.mWaitingProgressBar.isShowing());
		assertNull(shadowOf(order).getNextStartedActivity());
		assertFalse(App.getUserInfo().vip);
		// a data-plan dialog made non-cancelable stays on a back press
		OrderDataDialog notice = new OrderDataDialog(order);
		notice.setCancelable(false);
		notice.create(0, 0).show();
		notice.onBackPressed();
		assertTrue(notice.isShowing());

		// a plan's state is read from the status that the replies fill
		OrderedProduct plan = new OrderedProduct();
		plan.status = "2";
		List plans = new ArrayList();
		plans.add(plan);
		App.setOrderedProduct(plans);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.setting_free_data_rl).performClick();
		assertEquals(2, shadowOf(setting).getNextStartedActivity().getIntExtra("order_state", 0));
		App.setOrderedProduct(new ArrayList());

		// on a China Telecom SIM the signed text is divided and sent to the carrier's channel: unpaid too
		shadowOf(tm).setSubscriberId("460030000000001");
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		Robolectric.buildActivity(LeaguerPayActivity.class, pay).setup().get().findViewById(R.id.pay_next_btn).performClick();
		AccountJobTest.waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
		assertEquals(LeaguerActivity.mLeaguerConfig.telecomChannelNo, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertFalse(App.getUserInfo().vip);

		assertFalse(vipAfterQuery());
		StandIn.setPaid(true);
		try {
			assertTrue(vipAfterQuery());
		} finally {
			StandIn.setPaid(false);
		}
	}

	@Test
	public void unsubscribeOnAChinaMobileSimClosesItsWaitingDialog() throws Exception {
		AccountJobTest.server();
		App.mUserCompleteInfo = new UserProfile();
		App.mUserCompleteInfo.userHashId = "1001";
		App.mUserCompleteInfo.vip = true; // a member, who is offered the unsubscribe
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460000000000001"); // a China Mobile SIM
		final LeaguerActivity leaguer = Robolectric.buildActivity(LeaguerActivity.class).setup().get();
		AccountJobTest.waitFor(() -> !leaguer.mWaitingProgressBar.isShowing()); // the config has come
		leaguer.findViewById(R.id.leaguer_btn).performClick();
		assertEquals(leaguer.getString(R.string.vip_cannot_unsubscribe_info), ShadowToast.getTextOfLatestToast());
		assertFalse(leaguer.mWaitingProgressBar.isShowing());
		App.mUserCompleteInfo = null; // no member for the tests after
	}

	@Test
	public void campaignsOpenSignedInAndTheirRanksAndSongsWork() throws Exception {
		AccountJobTest.server();
		Host host = new Host();
		host.device(); // a card with room, as the works' replay needs
		new File(StoragePaths.tempDataFile).getParentFile().mkdirs(); // where replies saved to a file go
		App.mInitAppTag = true; // as the splash screen sets it
		UserProfile alice = new UserProfile(); // signed in
		alice.userHashId = "1001";
		App.setUserInfo(alice);
		final ActivityListActivity list = Robolectric.buildActivity(ActivityListActivity.class).setup().get();
		AccountJobTest.waitFor(() -> list.myLists != null);
		ListView campaigns = (ListView) list.findViewById(R.id.lv_activity_list);
		Class[] pages = {UnicomHomePageActivity.class, WopaiHomePageActivity.class, WoPKHomePageActivity.class, ActivityDetailActivity.class};
		Intent first = null, wopai = null;
		for (int i = pages.length - 1; i >= 0; i--) { // 0 normal, 1 wopai, 2 PK, 3 web
			campaigns.performItemClick(null, i, i);
			first = shadowOf(list).getNextStartedActivity();
			assertEquals(pages[i].getName(), first.getComponent().getClassName());
			wopai = i == 1 ? first : wopai;
		}

		// the ranking, the signed-in user's own works first, shows the names its parser fills
		final UnicomHomePageActivity campaign = Robolectric.buildActivity(UnicomHomePageActivity.class, first).setup().get();
		final ListView ranks = (ListView) campaign.findViewById(R.id.unicom_homepage_lv);
		AccountJobTest.waitFor(() -> ((HeaderViewListAdapter) ranks.getAdapter()).getWrappedAdapter().getCount() > 0);
		assertEquals("Tone A", ((TextView) ranks.getAdapter().getView(1, null, ranks).findViewById(R.id.pk_schedule_song_title)).getText().toString());
		ranks.performItemClick(null, 1, 1);
		AccountJobTest.waitFor(() -> shadowOf(campaign).peekNextStartedActivity() != null);
		Intent work = shadowOf(campaign).getNextStartedActivity();
		assertEquals(AppreciateActivity.class.getName(), work.getComponent().getClassName());
		// Bob sends Alice's work a flower: the count shown is the one its reply carries
		UserProfile bob = new UserProfile();
		bob.userHashId = "1002";
		App.setUserInfo(bob);
		String session = App.mSessionId; // an earlier sign-in's, not Bob's
		App.mSessionId = null;
		final AppreciateActivity appreciate = (AppreciateActivity) host.launch(work, -1).get();
		final TextView flowers = (TextView) appreciate.findViewById(R.id.result_support_sum);
		assertEquals("送花  0", flowers.getText().toString()); // the count the work's reply carries
		appreciate.findViewById(R.id.send_flower_btn).performClick();
		AccountJobTest.waitFor(() -> flowers.getText().toString().endsWith(" 1"));
		assertEquals("送花  1", flowers.getText().toString());
		// played to its end, the play button plays it again from its start
		AccountJobTest.waitFor(() -> !appreciate.mPlayerService.isPlaying());
		appreciate.findViewById(R.id.result_pager_song_pause_or_play).performClick();
		AccountJobTest.waitFor(() -> appreciate.mPlayerService.isPlaying());
		assertTrue(appreciate.mPlayerService.isPlaying());
		host.back(); // it stops playing
		App.setUserInfo(alice);
		App.mSessionId = session;

		// a campaign song, its lyrics fetched as LyricsRequest hands it on, is sung with them
		UnicomSongResourceActivity songs = Robolectric.buildActivity(UnicomSongResourceActivity.class, new Intent()
				.putExtra(IntentKeys.activityNo, "a7001").putExtra(IntentKeys.activityProgramNo, "3001")).setup().get();
		DownloadInfo song = new DownloadInfo("http://127.0.0.1/s1001.mp3", false, "Tone A", "1001", StoragePaths.mp3Dir22k);
		song.ringName = "1001";
		songs.onStartChallenge(song, false);
		assertEquals(ChallengeActivity.class.getName(), shadowOf(songs).getNextStartedActivity().getComponent().getClassName());
		SingleSongInfo sung = ((ChallengeApplication) songs.getApplication()).getSingleSongInfo();
		assertEquals("1001|Tone A|" + song.filePath + "|" + StoragePaths.sdcardDir + "1001.data",
				sung.resourceNo + "|" + sung.songName + "|" + sung.filePath + "|" + sung.lyricsPath);

		// a wopai board's row, under the campaign's header, opens its work, whose vote counts
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the screens above started theirs
		host.launch(wopai, -1);
		final ListView board = (ListView) host.top().findViewById(R.id.listview);
		Callable<Boolean> loaded = () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(); // no loading dialog covers the page
		AccountJobTest.waitFor(() -> ((HeaderViewListAdapter) board.getAdapter()).getWrappedAdapter().getCount() > 0 && loaded.call());
		host.tap("listview", 1);
		AccountJobTest.waitFor(loaded); // the work's, closed as it plays
		host.tap("VoteBtn");
		final TextView vote = (TextView) host.top().findViewById(R.id.VoteBtn);
		AccountJobTest.waitFor(() -> vote.getText().toString().endsWith(" 1"));
		assertEquals("投票  1", vote.getText().toString());
	}
}
