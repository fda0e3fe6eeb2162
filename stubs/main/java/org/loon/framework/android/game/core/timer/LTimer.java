// Stand-in for the LGame engine's LTimer: fires once per delay of accumulated tick time.
package org.loon.framework.android.game.core.timer;

public class LTimer {
	private long delay;
	private long passed;

	public LTimer(long delay) {
		this.delay = delay;
	}

	public boolean action(long elapsed) {
		passed += elapsed;
		if (passed >= delay) {
			passed = 0;
			return true;
		}
		return false;
	}
}
