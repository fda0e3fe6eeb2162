package com.iflytek.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * Upgrade download: the package at the given address is saved and the upgrade dialog is told it is
 * complete; an address that gives nothing is reported as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	private static String lastAction(String url, File save) throws Exception {
		// Clearing first means a broadcast left from the earlier call cannot be taken as this
		// call's result.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		DownloadService.setUrlAndSavePath(url, save.getPath());
		Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
		// 250 polls of 20 ms give the download about five seconds; on a timeout the returned empty
		// action fails the equality check.
		for (int i = 0; i < 250; i++) {
			List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
			// Only the latest broadcast counts, and any action ending in neither suffix keeps the
			// loop waiting.
			String action = sent.isEmpty() ? "" : sent.get(sent.size() - 1).getAction();
			if (action.endsWith("complete") || action.endsWith("failed")) {
				return action;
			}
			Thread.sleep(20);
		}
		return "";
	}

	@Test
	public void savesThePackageOrReportsFailure() throws Exception {
		StandIn server = StandIn.running();
		File save = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up/new.apk");
		assertEquals("com.iflytek.somusicbeta.downloadcomplete", lastAction(server.url("http.port") + "/files/avatar1001.png", save));
		assertTrue(save.length() > 0);
		assertEquals("com.iflytek.somusicbeta.downloadfailed", lastAction(server.url("http.port") + "/files/none.apk", save));
	}
}
