/*
 * Part of the host that stands in for an Android device (Robolectric): the phone sends texts. Its one
 * SIM is the SMS subscription, which the platform would ask of the telephony service that Robolectric
 * lacks ("Sms is not supported"), so long texts are divided and sent; Robolectric's SmsManager keeps
 * what was sent, and the text goes nowhere.
 */
package host;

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
}
