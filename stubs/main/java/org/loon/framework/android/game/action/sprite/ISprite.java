// Stand-in for the LGame engine's ISprite: what a Screen draws and ticks.
package org.loon.framework.android.game.action.sprite;

import org.loon.framework.android.game.core.geom.RectBox;
import org.loon.framework.android.game.core.graphics.opengl.GLEx;
import org.loon.framework.android.game.core.graphics.opengl.LTexture;

public interface ISprite {
	void createUI(GLEx g);

	void update(long elapsed);

	float getAlpha();

	LTexture getBitmap();

	RectBox getCollisionBox();

	int getWidth();

	int getHeight();

	boolean isVisible();

	void setVisible(boolean visible);

	void dispose();
}
