// Stand-in for the LGame engine's LTouch: a touch on the game view, handed to the Screen.
package org.loon.framework.android.game.core.input;

/**
 * Holds nothing, unlike the engine's LTouch, which gives the touch's x and y.
 */
public class LTouch {
}
