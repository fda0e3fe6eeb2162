package com.iflytek.ihoupkclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.ihou.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.StandIn;

/**
 * VIP billing: a non-member on a billable SIM is led to the purchase screen; the order query of
 * LeaguerService makes the user a member only when the server reports the order paid, and the
 * stand-in answers unpaid unless the test itself sets it paid.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingJobTest {

	private static boolean vipAfterQuery() throws Exception {
		Intent query = new Intent(LeaguerService.ORDER_QUREY).putExtra(LeaguerService.ORDER_NO, "o1");
		final ServiceController<LeaguerService> service = Robolectric.buildService(LeaguerService.class, query);
		service.create().startCommand(0, 1);
		AccountJobTest.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		return App.getUserInfo().vip;
	}

	@Test
	public void purchaseScreenAndMembershipOnlyWhenPaid() throws Exception {
		StandIn server = AccountJobTest.server();
		App.mUserCompleteInfo = new UserProfile();
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460030000000001");
		LeaguerActivity leaguer = Robolectric.buildActivity(LeaguerActivity.class).setup().get();
		leaguer.findViewById(R.id.leaguer_btn).performClick();
		assertEquals(LeaguerPayActivity.class.getName(), shadowOf(leaguer).getNextStartedActivity().getComponent().getClassName());

		assertFalse(vipAfterQuery());
		StandIn.setPaid(true);
		try {
			assertTrue(vipAfterQuery());
		} finally {
			StandIn.setPaid(false);
		}
	}
}
