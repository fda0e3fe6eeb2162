package com.iflytek.ihoupkclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Friends job: the invite screen leads to its ways of inviting: friend search, Sina Weibo friends
 * and the phone's contacts; the friend search lists the users found.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobTest {

	@Test
	public void inviteScreenOpensEachWay() throws Exception {
		AccountJobTest.server();
		InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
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
		AccountJobTest.waitFor(() -> search.mFriendList.size() > 0);
		View row = search.mFriendsLv.getAdapter().getView(0, null, search.mFriendsLv);
		assertEquals("Bob", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals(String.format(search.getString(R.string.funs_count), "1"), ((TextView) row.findViewById(R.id.funs)).getText().toString());
		assertEquals(String.format(search.getString(R.string.victory_count), "0"), ((TextView) row.findViewById(R.id.victory)).getText().toString());
	}
}
