// Stand-in for the LGame engine's MathUtils: float forms of java.lang.Math.
package org.loon.framework.android.game.utils;

public class MathUtils {
	public static float toRadians(float degrees) {
		return (float) Math.toRadians(degrees);
	}

	public static float sin(float rad) {
		return (float) Math.sin(rad);
	}

	public static float cos(float rad) {
		return (float) Math.cos(rad);
	}

	public static int round(float value) {
		return Math.round(value);
	}
}
