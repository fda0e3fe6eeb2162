package com.iflytek.pushmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * Push polling: every polled message becomes a notification, also when the main screen has come to
 * the front meanwhile; logging out stops the polling.
 */
@RunWith(RobolectricTestRunner.class)
public class BackGroundServiceTest {

	@Test
	public void notifiesInBackgroundAndStopsOnLogout() throws Exception {
		// Only created: the poll reply is fed straight into completeRequest below.
		ServiceController<BackGroundService> controller = Robolectric.buildService(BackGroundService.class).create();
		BackGroundService service = controller.get();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		// One entry in Result, so exactly one notification is expected.
		reply.write("{\"Result\":[{\"TypeId\":\"902\",\"TagId\":\"7\",\"HNick\":\"Bob\",\"ResName\":\"Song\"}]}".getBytes("UTF-8"));
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

		PushState.setInForeground(true); // the shell came back while the poll was answered
		service.completeRequest(null, reply);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		// The foreground flag is static; resetting it keeps it from reaching other tests.
		PushState.setInForeground(false);

		// LOGINSTATE is read as the text "false", not a boolean extra; it makes the service stop
		// itself.
		controller.withIntent(new Intent().putExtra("LOGINSTATE", "false")).startCommand(0, 2);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
