// Stand-in for the LGame engine's LTransition: the effect a Screen is shown with (only "none" here).
package org.loon.framework.android.game.core.input;

public class LTransition {
	public static LTransition newEmpty() {
		return new LTransition();
	}
}
