/*
 * Part of the host that stands in for an Android device (Robolectric): activities behave as on a
 * device where Robolectric's own shadow differs. An activity that an ActivityGroup embeds
 * (LocalActivityManager) has the group as its parent, and removeDialog dismisses the dialog if it
 * is showing.
 */
package host;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@Implements(Activity.class)
public class ActivityShadow extends ShadowActivity {

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
	}

	@Implementation
	@Override
	protected void removeDialog(int id) {
		Dialog dialog = getDialogById(id);
		super.removeDialog(id);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
