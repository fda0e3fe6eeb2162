// Stand-in for the LGame engine's RectBox: a sprite's collision rectangle.
package org.loon.framework.android.game.core.geom;

public class RectBox {
	public int x;
	public int y;
	public int width;
	public int height;

	public RectBox(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
