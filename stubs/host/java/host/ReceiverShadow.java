/*
 * Part of the host that stands in for an Android device (Robolectric): a registered broadcast receiver
 * gets the outer context of the base context it was registered on (the activity, where activities have
 * their own base context as in the start), as on a device, instead of the sender's.
 */
package host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

@Implements(BroadcastReceiver.class)
public class ReceiverShadow extends ShadowBroadcastReceiver {
	@RealObject
	BroadcastReceiver realReceiver;

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		ShadowApplication app = Shadow.extract(RuntimeEnvironment.getApplication());
		for (ShadowApplication.Wrapper w : app.getRegisteredReceivers()) {
			if (w.broadcastReceiver == realReceiver) {
				context = ReflectionHelpers.callInstanceMethod(w.context, "getOuterContext");
			}
		}
		super.onReceive(context, intent, abort);
	}
}
