// Stand-in for the LGame engine's LSystem: the running game activity.
package org.loon.framework.android.game.core;

import org.loon.framework.android.game.LGameAndroid2DActivity;

public class LSystem {
	public static LGameAndroid2DActivity screenActivity;

	public static LGameAndroid2DActivity getActivity() {
		return screenActivity;
	}

	public static void exit() {
		if (screenActivity != null) {
			screenActivity.finish();
		}
	}
}
