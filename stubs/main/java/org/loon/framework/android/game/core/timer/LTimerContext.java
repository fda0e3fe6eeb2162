// Stand-in for the LGame engine's LTimerContext: the time since the last tick, handed to Screen.alter.
package org.loon.framework.android.game.core.timer;

public class LTimerContext {
	public long timeSinceLastUpdate;
}
