package com.iflytek.ihoupkclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Friends job: the invite screen leads to its ways of inviting: friend search, Sina Weibo friends
 * and the phone's contacts.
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
	}
}
