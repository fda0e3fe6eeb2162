/*
 * Part of the host that stands in for an Android device (Robolectric): a result comes to an
 * ActivityGroup through the dispatchActivityResult that the system calls on SDK 35, so the group
 * passes a result for a screen it embeds (startActivityFromChild) on to that screen, as on a phone.
 * It extends ActivityShadow so that Activity's shadowed methods (getParent, removeDialog) work on a
 * group too (a group's showDialog threw ClassCastException: ActivityGroupShadow to ActivityShadow).
 */
package host;

import android.app.ActivityGroup;
import android.app.ComponentCaller;
import android.content.Intent;

import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(ActivityGroup.class)
public class ActivityGroupShadow extends ActivityShadow {

	@Override
	public void internalCallDispatchActivityResult(String who, int requestCode, int resultCode, Intent data) {
		ReflectionHelpers.callInstanceMethod(realActivity, "dispatchActivityResult", ClassParameter.from(String.class, who),
				ClassParameter.from(int.class, requestCode), ClassParameter.from(int.class, resultCode),
				ClassParameter.from(Intent.class, data), ClassParameter.from(ComponentCaller.class, null),
				ClassParameter.from(String.class, "ACTIVITY_RESULT"));
	}
}
