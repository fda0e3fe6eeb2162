/*
 * Part of the host that stands in for an Android device (Robolectric): an activity started for a
 * result by a screen that an ActivityGroup embeds (startActivityFromChild) is recorded under that
 * screen's embedded id, as the system records it, so the result goes through the group on to that
 * screen.
 */
package host;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Instrumentation.ActivityResult;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

@Implements(Instrumentation.class)
public class InstrumentationShadow extends ShadowInstrumentation {

	@Implementation
	@Override
	protected ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
			Intent intent, int requestCode, Bundle options) {
		String embeddedId = target == null ? null : ReflectionHelpers.getField(target, "mEmbeddedID");
		if (embeddedId == null) {
			return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
		}
		return execStartActivity(who, contextThread, token, embeddedId, intent, requestCode, options);
	}
}
