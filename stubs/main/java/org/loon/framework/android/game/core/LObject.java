// Stand-in for the LGame engine's LObject: an object with a location on the screen.
package org.loon.framework.android.game.core;

import org.loon.framework.android.game.core.geom.Vector2f;

public abstract class LObject {
	protected Vector2f location = new Vector2f();

	public float x() {
		return location.x;
	}

	public float y() {
		return location.y;
	}

	public float getX() {
		return location.x;
	}

	public float getY() {
		return location.y;
	}

	public void setLocation(float x, float y) {
		location.x = x;
		location.y = y;
	}

	public void setLocation(Vector2f v) {
		setLocation(v.x, v.y);
	}

	/** The object's own location: moving it moves the object. */
	public Vector2f getLocation() {
		return location;
	}

	public void move(float dx, float dy) {
		location.x += dx;
		location.y += dy;
	}

	public void move_down(int dy) {
		location.y += dy;
	}
}
