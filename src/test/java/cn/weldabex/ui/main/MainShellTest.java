package cn.weldabex.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ResultCode;
import cn.weldabex.logic.friend.db.FriendDatabase;
import cn.weldabex.logic.friend.model.FriendSimpleItem;
import cn.weldabex.logic.home.HomeManager;
import cn.weldabex.logic.kickhall.model.KickPayload;
import cn.weldabex.logic.notification.model.NotificationInfo;
import cn.weldabex.logic.pk.PkEventType;
import cn.weldabex.logic.toplist.bean.Channel;
import cn.weldabex.logic.toplist.bean.HosterKickerItem;
import cn.weldabex.logic.toplist.bean.Room;
import cn.weldabex.logic.toplist.bean.ToplistPage;
import cn.weldabex.ui.guide.GuideActivity;
import cn.weldabex.ui.home.activity.HomeActivity;
import cn.weldabex.ui.home.adapter.FriendDynamicAdapter2;
import cn.weldabex.ui.home.view.SliderLinearLayout;

import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihoupkclient.AccountJobTest;
import com.iflytek.ihoupkclient.IhouCommentActivity;
import com.iflytek.ihoupkclient.LoginActivity;
import com.iflytek.ihoupkclient.R;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Start-up job: the guide's last page leads to the main group, which opens on the home tab and
 * switches tabs from its menu; push extras and notices are routed by their type ids; the friend
 * panel lists the stored follows by nickname, each leading to its profile.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

	/**
	 * Builds a notice with only its type id set, which is enough for type-based routing.
	 */
	private static NotificationInfo notice(String typeId) {
		NotificationInfo info = new NotificationInfo();
		info.typeId = typeId;
		return info;
	}

	@Test
	public void guideLeadsToMainWhoseMenuSwitchesTabs() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.btn_using).performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivityGroup.class.getName(), next.getComponent().getClassName());

		MainActivityGroup main = Robolectric.buildActivity(MainActivityGroup.class, next).setup().get();
		// Only the current tab's window sits in the content area.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.main_content)).getChildCount());
		assertTrue(main.getLocalActivityManager().getActivity("home") instanceof HomeActivity);

		// The menu's rows take room, so a finger can land on them.
		assertTrue(main.findViewById(R.id.item_setting).getHeight() > 0);
		main.findViewById(R.id.item_setting).performClick();
		assertTrue(main.getLocalActivityManager().getActivity("setting") instanceof SettingActivity);
		// Back to the home tab, which syncs its pager with the group it is embedded in.
		main.findViewById(R.id.item_recent_tag).performClick();
		assertEquals(main.getLocalActivityManager().getActivity("home").getWindow().getDecorView(),
				((ViewGroup) main.findViewById(R.id.main_content)).getChildAt(0));

		// A home tab change scrolls the slider back to where it starts, so its rows stay on screen.
		HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity("home");
		SliderLinearLayout slider = (SliderLinearLayout) home.findViewById(R.id.home_slider);
		// The test switches to tab 1 and then back to tab 0. Each second of looper time lets the
		// scroll run, and computeScroll applies it.
		for (int tab : new int[] {R.id.home_tab_1, R.id.home_tab_0}) {
			home.findViewById(tab).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			slider.computeScroll();
		}
		// A scroll of minus the header height is where the slider starts.
		assertEquals(-slider.getHeaderHeight(), slider.getScrollY());

		// Signed in (which asks for My works to reload), My works shows the page that the group
		// runs and resumes, so its reload after a save reaches the screen.
		UserProfile alice = new UserProfile();
		alice.userId = "1001";
		App.setUserInfo(alice);
		// The flag is set by hand, as a sign-in would set it.
		main.needReloadMyWorks = true;
		main.findViewById(R.id.item_about).performClick();
		assertEquals(main.getLocalActivityManager().getActivity("hot_songmy_work").getWindow().getDecorView(),
				((ViewGroup) main.findViewById(R.id.main_content)).getChildAt(0));
	}

	/** Signed out, the banner that needs a sign-in (type 8) starts the login; its success opens the page. */
	@Test
	public void signInBannerOpensItsPageAfterTheLogin() throws Exception {
		AccountJobTest.server();
		// An empty profile stands for being signed out.
		App.setUserInfo(new UserProfile());
		MainActivityGroup main = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity("home");
		final ViewPager banners = (ViewPager) home.findViewById(R.id.pk_pager);
		AccountJobTest.waitFor(() -> banners.getAdapter() != null);
		((SliderLinearLayout) home.findViewById(R.id.home_slider)).stopAutoScroll(); // the banner stays where it is put
		shadowOf((Activity) main).clearNextStartedActivities(); // the task guide of a first start
		banners.setCurrentItem(5, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out
		for (int i = 0; i < banners.getChildCount(); i++) {
			// The child whose left edge equals the pager's scroll X is the page on screen.
			if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
				banners.getChildAt(i).performClick();
			}
		}
		// The login is started for a result, so it is read from the for-result queue.
		Intent login = shadowOf((Activity) main).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		UserProfile bob = new UserProfile();
		bob.userHashId = "1002";
		App.setUserInfo(bob);
		// The same intent goes back as the result data.
		shadowOf((Activity) main).receiveResult(login, LoginActivity.LOGIN_SUCCESS, login);
		Intent page = shadowOf((Activity) main).getNextStartedActivity();
		assertEquals("Members' news", page.getStringExtra(IntentKeys.activityName));
		// The address carries Bob's hash id, so the page is built only after the login's result.
		assertTrue(page.getStringExtra(IntentKeys.activityUrl).endsWith("news.html?userhashid=1002"));
	}

	@Test
	public void pushResultsAndNoticesAreRoutedByType() {
		MainActivityGroup main = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		// A defence result other than 1 (won) or 2 (lost) opens nothing.
		main.onNewIntent(new Intent().putExtra("TYPEID", "903").putExtra("RESULT", "3"));
		assertNull(main.getLocalActivityManager().getActivity("defendSuccess"));
		main.onNewIntent(new Intent().putExtra("TYPEID", "903").putExtra("RESULT", "1"));
		assertNotNull(main.getLocalActivityManager().getActivity("defendSuccess"));

		// Only kick-hall notices reach the side menu.
		List notices = new ArrayList();
		notices.add(notice("901"));
		notices.add(notice("1210"));
		// Only two of these three type ids count as kick-hall notices.
		notices.add(notice("1001"));
		Map map = new HashMap();
		map.put("_type", PkEventType.NOTICE_ADD);
		map.put("notify_msg", notices);
		main.update(null, map);
		assertEquals(2, main.kickhallNotices.size());
	}

	/**
	 * Alice's comment on Bob's work reaches Bob as a push: the service posts it once the main screen
	 * has left the front, and tapping it goes through the click receiver to the work's comments.
	 */
	@Test
	public void pushPostedInTheBackgroundOpensItsPageWhenTapped() throws Exception {
		AccountJobTest.server();
		UserProfile alice = new UserProfile();
		alice.userHashId = "1001";
		alice.nickName = "Alice";
		App.setUserInfo(alice);
		IhouCommentActivity comments = Robolectric.buildActivity(IhouCommentActivity.class, new Intent().putExtra("appid", "1")
				.putExtra("object", "c1").putExtra("objectname", "Tone A")).setup().get();
		final TextView text = (TextView) comments.findViewById(R.id.commit_edittext);
		text.setText("Lovely");
		comments.findViewById(R.id.commit_submit).performClick();
		AccountJobTest.waitFor(() -> text.length() == 0); // sent

		ChallengePrefs.getInstance(RuntimeEnvironment.getApplication()).setUserHashId("1002"); // Bob signed in
		ActivityController<MainActivityGroup> shell = Robolectric.buildActivity(MainActivityGroup.class).setup();
		// the shell starts the service after 30 s; with the main screen in front the push waits on the server
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Thread.sleep(500); // (time for an answer, had it asked)
		shadowOf(Looper.getMainLooper()).idle();
		shell.pause().stop(); // the home key
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the service's next poll
		final NotificationManager nm = (NotificationManager) shell.get().getSystemService(Context.NOTIFICATION_SERVICE);
		AccountJobTest.waitFor(() -> shadowOf(nm).size() > 0);
		Notification push = shadowOf(nm).getAllNotifications().get(shadowOf(nm).size() - 1);
		assertEquals("Alice评论了你", String.valueOf(push.extras.get(Notification.EXTRA_TEXT)));

		push.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The shell is restarted and given the tapped intent before resuming, as when the task
		// returns to the front.
		shell.restart().newIntent(tapped).resume();
		Intent page = shadowOf((Activity) shell.get()).getNextStartedActivity();
		assertEquals(IhouCommentActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("c1", page.getStringExtra(IhouCommentActivity.OBJECT_STRING));
	}

	@Test
	public void noticePagesAdvanceOnlyOnSuccessAndKeepTheFirstTotal() {
		MainActivityGroup main = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		HttpResult failed = new HttpResult();
		failed.setStatus(ResultCode.Failed);
		// A failed page, request 230, leaves the page index at 0.
		main.onResult(230, failed);
		assertEquals(0, main.kickhallPageIndex);

		// Two pages report totals of 5 and 9. Each success advances the index, while the total
		// stays at the first one.
		for (int total : new int[] {5, 9}) {
			List page = new ArrayList();
			page.add(notice("901"));
			KickPayload payload = new KickPayload();
			payload.setType(total);
			payload.setPayload(page);
			HttpResult ok = new HttpResult();
			ok.setStatus(ResultCode.Succeed);
			ok.setData(payload);
			main.onResult(230, ok);
		}
		assertEquals(2, main.kickhallPageIndex);
		assertEquals(5, main.kickhallTotalCount);
	}

	@Test
	public void homePageFillsTheFieldsItsListsRead() {
		String cover = "{\"CoverID\":\"c1\",\"ResourceNo\":\"1001\",\"ResourceName\":\"Tone A\",\"UserHashID\":\"1002\",\"NickName\":\"Bob\",\"Avatar\":\"a.png\"}";
		ToplistPage page = new HomeManager(null).parseHomePage("{\"Result\":{\"TabDatas\":[{\"Data\":{\"Covers\":[" + cover
				+ "]}},{\"Data\":[{\"ID\":\"k1\",\"HosterNickName\":\"Bob\"}]},{\"Data\":[{},{\"Covers\":[" + cover + "]}]}],\"Banners\":[]}}");
		// The cover card plays coverid (description) of resourceno (roomNo), sung by roomName.
		Room room = (Room) page.getRooms().get(0);
		assertEquals("c1|1001|Bob|Tone A|a.png", room.getDescription() + "|" + room.getRoomNo() + "|" + room.getRoomName() + "|"
				+ room.getMaxUserCount() + "|" + room.getRoomLogoUrl());
		Channel popular = (Channel) page.getPopularChannels().get(0);
		// The popular channel holds the cover's fields: the viewer count is CoverID, the online
		// count is ResourceNo, the logo URL is NickName, and the channel number is UserHashID.
		assertEquals("c1|1001|Bob|1002", popular.getViewerCount() + "|" + popular.getOnlineCount() + "|" + popular.getLogoUrl() + "|"
				+ popular.getChannelNo());
		// The kick item comes from the second tab's data.
		assertEquals("k1", ((HosterKickerItem) page.getKickItems().get(0)).id);
	}

	@Test
	public void friendPanelRowShowsTheFollowAndLeadsToHim() {
		MainActivityGroup main = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		UserProfile alice = new UserProfile();
		alice.userId = "1001";
		App.setUserInfo(alice);
		FriendSimpleItem bob = new FriendSimpleItem(); // a follow as the group stores it from the server's list
		// The host hash id is the same as Alice's userId set above.
		bob.hosthashId = "1001";
		bob.friendHashId = "1002";
		bob.friendName = "Bob";
		bob.type = "0";
		FriendDatabase.getInstance(main).saveFriends(new ArrayList<FriendSimpleItem>(Arrays.asList(bob)));
		FriendDynamicAdapter2 panel = new FriendDynamicAdapter2(main, new ImageFetcher(main, 50), 1);
		panel.loadFriendsFromDb();
		View row = panel.getView(0, null, null);
		assertEquals("Bob", ((TextView) row.findViewById(R.id.friend_online_username)).getText().toString());
		row.findViewById(R.id.friendonline_user_btn).performClick();
		// The profile is opened with the follow's hash id under this extra key.
		assertEquals("1002", shadowOf((Activity) main).getNextStartedActivity().getStringExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID"));
	}
}
