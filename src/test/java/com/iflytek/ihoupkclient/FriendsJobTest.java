package com.iflytek.ihoupkclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldabex.logic.base.WebSocketInvoker;
import cn.weldabex.logic.friend.model.FriendDetail;
import cn.weldabex.logic.pk.PkManager;
import cn.weldabex.logic.pk.PkRoomInfoRequest;
import cn.weldabex.ui.main.MainActivityGroup;

import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.managercenter.ChallengeCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * Friends job: the invite screen leads to its ways of inviting: friend search, Sina Weibo friends
 * and the phone's contacts; the friend search lists the users found; the friend panel shows what
 * friends do; the phone's contacts, picked, are texted the invite.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobTest {

	@Test
	public void inviteScreenOpensEachWayAndFriendsShowWhatTheyDo() throws Exception {
		StandIn server = AccountJobTest.server();
		InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
		// Each layout and its screen share an index, so the two arrays must stay in step.
		int[] ways = { R.id.search_layout, R.id.sina_layout, R.id.contact_layout };
		Class<?>[] screens = { SearchFriendsActivity.class, SinaFriendsActivity.class, ContractsListActivity.class };
		for (int i = 0; i < ways.length; i++) {
			invite.findViewById(ways[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
		}

		// A search finds the stand-in's user, and the row shows the nickname and counts it read.
		final SearchFriendsActivity search = Robolectric.buildActivity(SearchFriendsActivity.class).setup().get();
		((EditText) search.findViewById(R.id.search_input)).setText("bob");
		search.findViewById(R.id.search_btn).performClick();
		// The search reply arrives in the background.
		AccountJobTest.waitFor(() -> search.mFriendList.size() > 0);
		View row = search.mFriendsLv.getAdapter().getView(0, null, search.mFriendsLv);
		assertEquals("Bob", ((TextView) row.findViewById(R.id.name)).getText().toString());
		// The counts are formatted as strings into the resource text: one fan and no victories.
		assertEquals(String.format(search.getString(R.string.funs_count), "1"), ((TextView) row.findViewById(R.id.funs)).getText().toString());
		assertEquals(String.format(search.getString(R.string.victory_count), "0"), ((TextView) row.findViewById(R.id.victory)).getText().toString());

		// Signed in, Alice's friend panel tells what Dave, whom she follows, does in the PK list; the
		// rooms that the acts name are loaded first, as after the app's config request.
		new PkRoomInfoRequest(null, RuntimeEnvironment.getApplication()).sendRequest();
		// Dave's act names room 5001. The room must be cached before the panel can show it as Room
		// two.
		AccountJobTest.waitFor(() -> ChallengeCache.getInstance().getChallenge("5001") != null);
		UserProfile alice = new UserProfile();
		alice.userId = "1001";
		alice.userHashId = "1001";
		App.setUserInfo(alice);
		WebSocketInvoker.getInstance().connect(server.url("pk.socket.port"));
		// Dave's acts arrive over the socket, keyed by his id 1003.
		AccountJobTest.waitFor(() -> PkManager.getInstance().getActivityMap().containsKey("1003"));
		MainActivityGroup main = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		ListView panel = (ListView) main.findViewById(R.id.friendListView);
		View act = panel.getAdapter().getView(0, null, panel);
		assertEquals("Dave", ((TextView) act.findViewById(R.id.friend_online_username)).getText().toString());
		// The act line joins the room name with the song title, here Room two and Tone C.
		assertEquals("正在Room two斗歌 - Tone C", ((TextView) act.findViewById(R.id.friend_online_info)).getText().toString());
		// Dave's page, given his act as the panel hands it on, lists his own acts: the PK he hosted and won
		final FriendDynamicDetailActivity dave = Robolectric.buildActivity(FriendDynamicDetailActivity.class, new Intent().putExtra(
				FriendDynamicDetailActivity.INTENT_PUSH_ACTIVITYS, (FriendDetail) PkManager.getInstance().getActivityMap().get("1003"))).setup().get();
		// His own acts load in the background.
		AccountJobTest.waitFor(() -> dave.mAdapter.getCount() > 0);
		View did = dave.mAdapter.getView(0, null, dave.mFriendDynamicLv);
		assertEquals("TA在 Room two 斗歌 Tone C 获得了胜利！", ((TextView) did.findViewById(R.id.dynamicDescription)).getText().toString());
		// Reconnecting is turned off first, so the shared socket stays closed once the test ends.
		WebSocketInvoker.getInstance().setAutoReconnect(false);
		WebSocketInvoker.getInstance().disconnect();
	}

	@Test
	public void inviteTextsThePickedContacts() throws Exception {
		Robolectric.setupContentProvider(host.Contacts.class, ContactsContract.AUTHORITY); // the host's address book
		ContractsListActivity contacts = Robolectric.buildActivity(ContractsListActivity.class).setup().get();
		ListView list = (ListView) contacts.findViewById(R.id.vod_song_list);
		// The host's address book holds four contacts.
		AccountJobTest.waitFor(() -> list.getCount() == 4);
		contacts.findViewById(R.id.right_button).performClick();
		// With no contact picked, sending is refused with a toast and no text is started.
		assertEquals("请选择至少一个联系人", ShadowToast.getTextOfLatestToast());
		// by sort key: Anna Smith, Carl Jones, 陈明 (+8613800138002), 李华
		for (int row : new int[] { 0, 2 }) {
			((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.cb)).setChecked(true);
		}
		contacts.findViewById(R.id.right_button).performClick();
		Intent sms = shadowOf(contacts).getNextStartedActivity();
		// Rows 0 and 2 are Anna Smith and 陈明. His +8613800138002 is texted as 13800138002, with
		// the +86 dropped.
		assertEquals("smsto:13800138001,13800138002", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").startsWith(contacts.getString(R.string.msg_body_empty))); // with her invite code if signed in
	}

	@Test
	public void aPickedContactDrawnAgainIsTextedOnce() throws Exception {
		Robolectric.setupContentProvider(host.Contacts.class, ContactsContract.AUTHORITY);
		ContractsListActivity contacts = Robolectric.buildActivity(ContractsListActivity.class).setup().get();
		ListView list = (ListView) contacts.findViewById(R.id.vod_song_list);
		AccountJobTest.waitFor(() -> list.getCount() == 4);
		((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb)).setChecked(true);
		// scrolled away and back, the row is drawn again, still ticked
		assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb)).isChecked());
		// A redrawn, still ticked row must not add its contact twice, so the text has one number.
		contacts.findViewById(R.id.right_button).performClick();
		assertEquals("smsto:13800138001", shadowOf(contacts).getNextStartedActivity().getDataString());
	}
}
