/*
 * Part of the host that stands in for an Android device (Robolectric): no intent is an SDK-sandbox
 * activity here, so activities embedded by an ActivityGroup (LocalActivityManager) start as on a
 * device instead of failing in the sandbox check, whose service Robolectric does not set up.
 */
package host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class SdkSandboxShadow {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
