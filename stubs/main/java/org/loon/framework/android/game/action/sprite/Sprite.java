// Stand-in for the LGame engine's Sprite: a texture (or frames in turn) drawn at its location,
// turned, scaled and faded.
package org.loon.framework.android.game.action.sprite;

import org.loon.framework.android.game.core.LObject;
import org.loon.framework.android.game.core.geom.RectBox;
import org.loon.framework.android.game.core.graphics.opengl.GLEx;
import org.loon.framework.android.game.core.graphics.opengl.LTexture;

public class Sprite extends LObject implements ISprite {
	private Animation animation;
	private boolean visible = true;
	private float rotation;
	private float scaleX = 1;
	private float scaleY = 1;
	private float alpha = 1;

	public Sprite(String path) {
		this(new LTexture(path));
	}

	public Sprite(LTexture texture) {
		this(new LTexture[] { texture });
	}

	public Sprite(LTexture[] textures) {
		animation = Animation.getDefaultAnimation(textures, -1, 100);
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	@Override
	public void createUI(GLEx g) {
		LTexture texture = animation.getSpriteImage();
		if (visible && texture != null) {
			g.setAlpha(alpha);
			g.draw(texture, x(), y(), texture.getWidth() * scaleX, texture.getHeight() * scaleY, rotation, true);
			g.setAlpha(1.0F);
		}
	}

	@Override
	public void update(long elapsed) {
		animation.update(elapsed);
	}

	@Override
	public float getAlpha() {
		return alpha;
	}

	@Override
	public LTexture getBitmap() {
		return animation.getSpriteImage();
	}

	@Override
	public RectBox getCollisionBox() {
		return new RectBox(Math.round(x()), Math.round(y()), getWidth(), getHeight());
	}

	@Override
	public int getWidth() {
		LTexture texture = animation.getSpriteImage();
		return texture == null ? 0 : Math.round(texture.getWidth() * scaleX);
	}

	@Override
	public int getHeight() {
		LTexture texture = animation.getSpriteImage();
		return texture == null ? 0 : Math.round(texture.getHeight() * scaleY);
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void dispose() {
		visible = false;
		animation.disposeAll();
	}
}
