// Stand-in for the LGame engine's Vector2f: a point on the screen (y grows downward).
package org.loon.framework.android.game.core.geom;

public class Vector2f {
	public float x;
	public float y;

	public Vector2f() {
	}

	public Vector2f(Vector2f v) {
		x = v.x;
		y = v.y;
	}

	public void moveByAngle(int angle, float distance) {
		double rad = Math.toRadians(angle);
		x += (float) (Math.cos(rad) * distance);
		y -= (float) (Math.sin(rad) * distance);
	}
}
