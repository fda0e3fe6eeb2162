/*
 * Part of the host that stands in for an Android device (Robolectric): the phone sends texts. Its one
 * SIM is the SMS subscription, which the platform would ask of the telephony service that Robolectric
 * lacks ("Sms is not supported"), so long texts are divided and sent; Robolectric's SmsManager keeps
 * what was sent, and the text goes nowhere. As a radio does once the text has gone, the sent intent
 * gets its result (RESULT_OK); no delivery report comes, since no one gets the text.
 */
package host;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

@Implements(SmsManager.class)
public class SmsManagerShadow extends ShadowSmsManager {

	@Implementation
	protected int getSubscriptionId() {
		return SmsManager.getDefaultSmsSubscriptionId();
	}

	@Override
	@Implementation
	protected void sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
		super.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
		if (sentIntent != null) {
			// Robolectric's SmsManager never fires sentIntent. Here it gets RESULT_OK a second
			// later.
			new Handler(Looper.getMainLooper()).postDelayed(() -> {
				try {
					sentIntent.send(Activity.RESULT_OK);
				} catch (PendingIntent.CanceledException e) {
					// the app took its request back: no report
				}
			}, 1000);
		}
	}
}
