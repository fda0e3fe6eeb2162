/*
 * Draws a two-player live PK screen on the loon game framework: a background, a monkey and a mic
 * image, two avatar frames, two mic indicators and four horizontal score and popularity bars, laid
 * out from a 540x960 base size, with fixed values for 320x480. A panel area switches between two
 * textures. queueTexture fills currentTexture and then nextTexture, and alter() advances one of
 * five transitions while both are present. When a transition ends, nextTexture becomes
 * currentTexture, a random next transition is chosen and message 1536 is posted to handler. Six
 * gift effects (clap, egg, flower, lip, slipper, firework) are started by the start methods, which
 * load sprites lazily, ask the listener through onAnimationNext and set an active flag. alter()
 * then steps each active effect on its own LTimer and reports the end through onAnimationFinish.
 */
package com.iflytek.ihou.live.control;

import android.os.Handler;

import com.iflytek.ihou.live.animation.ClapAnimation;
import com.iflytek.ihou.live.animation.EggAnimation;
import com.iflytek.ihou.live.animation.EggSprite;
import com.iflytek.ihou.live.animation.FlowerSprite;
import com.iflytek.ihou.live.animation.MovingSprite;

import org.loon.framework.android.game.action.sprite.ISprite;
import org.loon.framework.android.game.action.sprite.Sprite;
import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.geom.Vector2f;
import org.loon.framework.android.game.core.graphics.Screen;
import org.loon.framework.android.game.core.graphics.opengl.GLEx;
import org.loon.framework.android.game.core.graphics.opengl.LTexture;
import org.loon.framework.android.game.core.input.LTouch;
import org.loon.framework.android.game.core.input.LTransition;
import org.loon.framework.android.game.core.timer.LTimer;
import org.loon.framework.android.game.core.timer.LTimerContext;
import org.loon.framework.android.game.utils.MathUtils;

/**
 * The listener is called without a null check in alter() and in several start methods, so
 * setListener must be called before the first frame and before any effect is started.
 */
public class PkLiveActivityScreen extends Screen {
	/**
	 * @param screenWidth 屏幕宽度
	 * @param screenHeight 屏幕高度
	 */
	public PkLiveActivityScreen(int screenWidth,int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		// Example: a 720x1280 screen gives scaleX = 720 / 540 ≈ 1.333 and scaleY = 1280 / 960 ≈
		// 1.333. layoutSizes reads both factors, so they must be set before it runs.
		scaleX = this.screenWidth / 540.0F;//以540x960为基准尺寸计算缩放比例
		scaleY = this.screenHeight / 960.0F;
		// layoutSizes multiplies several fields in place, and only this constructor calls it; a
		// second call would scale those positions twice.
		layoutSizes();
		computeLaunchAngle();
		loadTextures();
	}
	/**乘以比率使控件在不同的设备上能够成比例的显示*/
	private void layoutSizes() {
		// These mic positions start as 540x960 base values and are scaled for every screen size,
		// including 320x480.
		leftMicX *= scaleX;
		rightMicX *= scaleX;
		micY *= scaleY;
		// On a 320x480 screen, fixed pixel values replace the scaled ones. The textures loaded for
		// this size in loadTextures differ as well.
		if (screenWidth == 320 && screenHeight == 480) {
			iconY = 42;
			iconWidth = 29;
			iconHeight = 29;
			panelWidth = 186;
			panelHeight = 126;
			leftIconX = 6;
			rightIconX = 284;
			leftBarX = 38;
			scoreBarY = 57;
			popularityBarY = 67;
			startX = 61;
			startY = 99;
		} else {
			// Example on 720x1280: iconY = 82 * 1.333 ≈ 109.3, and rightIconX = 472 * 1.333 ≈
			// 629.3.
			iconY *= scaleY;
			leftIconX *= scaleX;
			rightIconX *= scaleX;
			iconWidth = iconBaseWidth * scaleX;
			iconHeight = iconBaseHeight * scaleY;
			panelWidth = 372 * scaleX;
			panelHeight = 256 * scaleY;
			leftBarX = leftBarXBase * scaleX;
			scoreBarY = scoreBarYBase * scaleY;
			popularityBarY = popularityBarYBase * scaleY;
			startX = 83 * scaleX;
			startY = 222 * scaleY;
		}
		// Bar length and height are scaled for every size and replace the 191 and 12 defaults.
		// Example: on a 320-wide screen, barMaxLength = 195 * 0.593 ≈ 115.6.
		barMaxLength = 195 * scaleX;
		barHeight = 11 * scaleY;
		// With stepRatio 0.1, each slide removes a tenth of the panel per moveTimer tick. Counting
		// down clipWidth or clipHeight from the full panel size therefore takes about ten ticks;
		// float rounding can add one more.
		stepX = panelWidth * stepRatio;
		stepY = panelHeight * stepRatio;
		// The outgoing panel starts whole at (startX, startY). The incoming one starts at the
		// panel's right edge with zero width, which is the same setup startMoveLeft and reset
		// produce for the first transition.
		drawX = startX;
		drawY = startY;
		clipWidth = panelWidth;
		clipHeight = panelHeight;
		drawWidth = panelWidth;
		drawHeight = panelHeight;
		posX = startX + panelWidth;
		posY = startY;
		cropX = 0;
		cropY = panelHeight;
		cropWidth = 0;
		cropHeight = 0;
		viewWidth = cropX;
		viewHeight = panelHeight;
	}

	
	/**打蛋动画移动的角度*/
	private void computeLaunchAngle() {
		// Angle in degrees of the egg's flight path. The int sum is divided by a double, so the
		// division is not integer division. Example for 540x960: atan(640 / (768 - 102)) =
		// atan(0.961) ≈ 43.9 degrees; alter() truncates it to 43.
		launchAngle = Math.toDegrees(Math.atan((screenWidth + 100) / (screenHeight * 0.8 - 102)));
	}
	
	/**
	 * Sets up the incoming-texture geometry that drawFadeIn uses for a rightward slide: it starts
	 * at startX with cropWidth equal to the full panel. stepMoveRight then moves cropX right and
	 * shrinks cropWidth.
	 */
	private void startMoveRight() {
		moveMode = Movement.Move2Right;
		cropX = 0;
		cropY = panelHeight;
		posX = startX;
		posY = startY;
		cropWidth = panelWidth;
		cropHeight = 0;
		viewWidth = panelWidth;
		viewHeight = panelHeight;
	}

	/**
	 * Sets up an upward slide: the incoming texture starts at the panel's bottom edge (startY +
	 * panelHeight) with viewHeight 0. stepMoveTop then raises posY and grows cropY and viewHeight
	 * together.
	 */
	private void startMoveTop() {
		moveMode = Movement.Move2Top;
		cropX = panelWidth;
		cropY = 0;
		posX = startX;
		posY = startY + panelHeight;
		cropWidth = 0;
		cropHeight = 0;
		viewWidth = panelWidth;
		viewHeight = cropY;
	}

	/**
	 * Sets up a downward slide: the incoming texture is anchored at (startX, startY) with
	 * cropHeight equal to the full panel height. stepMoveDown shrinks cropHeight as cropY grows.
	 */
	private void startMoveDown() {
		moveMode = Movement.Move2Down;
		cropX = panelWidth;
		cropY = 0;
		posX = startX;
		posY = startY;
		cropWidth = 0;
		cropHeight = panelHeight;
		viewWidth = panelWidth;
		viewHeight = panelHeight;
	}

	/**
	 * Sets up the cross-fade: the outgoing texture starts fully opaque and the incoming one fully
	 * transparent. stepGradient moves both alpha values toward each other by fadeStep.
	 */
	private void startGradient() {
		moveMode = Movement.Gradient;
		fadeOutAlpha = 1.0f;
		fadeInAlpha = 0.0f;
		cropX = panelWidth;
		cropY = panelHeight;
		posX = startX;
		posY = startY;
		cropWidth = 0;
		cropHeight = 0;
		viewWidth = panelWidth;
		viewHeight = panelHeight;
	}
	
	private void startRandomMove() {
		// Math.random() is below 1, so key is always 0 to 4 and each of the five transitions is
		// equally likely; the default branch is never taken.
		int key = (int) (5 * Math.random());
		switch (key) {
		case 0:
			startMoveLeft();
			break;
		case 1:
			startMoveRight();
			break;
		case 2:
			startMoveTop();
			break;
		case 3:
			startMoveDown();
			break;
		case 4:
			startGradient();
			break;
		default:
			break;
		}		
	}
	
	/**
	 * One tick of the leftward slide. The outgoing clip loses stepX from its left (clipX grows,
	 * clipWidth shrinks), while the incoming texture's posX moves left and its visible width
	 * (cropX, copied to viewWidth) grows by the same step. Example with panelWidth 372: stepX =
	 * 37.2, so clipWidth goes 372, 334.8, 297.6 and so on.
	 */
	private void stepMoveLeft() {
		clipX += stepX;
		clipWidth -= stepX;
		posX -= stepX;
		cropX += stepX;
		viewWidth = cropX;
		if (clipWidth <= 0.0F) {
			// Clearing animating stops alter() from stepping any transition. In the shown code,
			// only queueTexture sets it back to true.
			animating = false;
			// 1536: 切换画面的消息
			handler.sendMessageDelayed(handler.obtainMessage(1536), 10000);
			// resetState must run before startRandomMove. Otherwise its fadeInAlpha = 1 would
			// overwrite the 0 that startGradient sets, and a cross-fade would start with the
			// incoming texture fully opaque.
			resetState();
			startRandomMove();
			// After the swap, nextTexture is null. The next transition tick in alter() then sees a
			// missing texture and asks the listener for another one.
			resetPositions();
		}
	}

	/**
	 * One tick of the rightward slide: the outgoing texture's drawn width follows clipWidth down
	 * while drawX moves right by stepX. The incoming crop advances by the same step and loses the
	 * same amount of cropWidth.
	 */
	private void stepMoveRight() {
		clipWidth -= stepX;
		drawWidth = clipWidth;
		drawX += stepX;
		cropX += stepX;
		cropWidth -= stepX;
		if (clipWidth <= 0) {
			animating = false;
			handler.sendMessageDelayed(handler.obtainMessage(1536), 10000);
			resetState();
			startRandomMove();
			resetPositions();
		}
	}

	/**
	 * One tick of the upward slide, using the vertical step. The outgoing clip's top (clipY) moves
	 * down as its height shrinks, and the incoming posY rises while cropY and viewHeight grow.
	 */
	private void stepMoveTop() {
		clipHeight -= stepY;
		clipY += stepY;
		cropY += stepY;
		viewHeight = cropY;
		posY -= stepY;
		if (clipHeight <= 0) {
			animating = false;
			handler.sendMessageDelayed(handler.obtainMessage(1536), 10000);
			resetState();
			startRandomMove();
			resetPositions();
		}
	}

	/**
	 * One tick of the downward slide: the outgoing texture's drawn height follows clipHeight down
	 * as drawY moves down by stepY. The incoming crop moves by the same amount.
	 */
	private void stepMoveDown() {
		clipHeight -= stepY;
		drawHeight = clipHeight;
		drawY += stepY;
		cropY += stepY;
		cropHeight -= stepY;
		if (clipHeight <= 0) {
			animating = false;
			handler.sendMessageDelayed(handler.obtainMessage(1536), 10000);
			resetState();
			startRandomMove();
			resetPositions();
		}
	}

	/**
	 * One tick of the cross-fade, with fadeStep 0.1. fadeOutAlpha goes 1.0, 0.9, 0.8 and so on
	 * while fadeInAlpha rises from 0. It ends once fadeOutAlpha reaches zero or below, after about
	 * ten ticks; float rounding can make it eleven.
	 */
	private void stepGradient() {
		fadeOutAlpha -= fadeStep;
		fadeInAlpha += fadeStep;
		if (fadeOutAlpha <= 0) {
			animating = false;
			handler.sendMessageDelayed(handler.obtainMessage(1536), 10000);
			resetState();
			startRandomMove();
			resetPositions();
		}
	}

	/**
	 * Sets the same incoming geometry as the end of layoutSizes and reset: the incoming texture
	 * starts at the right edge of the panel (startX + panelWidth) with zero visible width.
	 */
	private void startMoveLeft() {
		moveMode = Movement.Move2Left;
		posX = startX + panelWidth;
		posY = startY;
		cropX = 0;
		cropY = panelHeight;
		cropWidth = 0;
		cropHeight = 0;
		viewWidth = cropX;
		viewHeight = panelHeight;
	}
	
	/**
	 * This promotes nextTexture to currentTexture and disposes the old current texture. Because
	 * nextTexture is left null, alter() will call listener.onScreenResume() once to request the next
	 * image.
	 */
	private void resetPositions() {
		LTexture texture = currentTexture;
		currentTexture = nextTexture;
		nextTexture = null;
		// The old texture is disposed only after the fields have been swapped, so currentTexture
		// never points at a disposed texture.
		disposeTexture(texture);
	}
	
	/**
	 * Restores the outgoing-texture geometry (drawX through clipY) to the full, unclipped panel at
	 * (startX, startY). Every step method calls it when a transition ends, and so does reset.
	 */
	private void resetState() {
		fadeOutAlpha = 1.0f;
		fadeInAlpha = 1.0f;
		clipWidth = panelWidth;
		clipHeight = panelHeight;
		drawX = startX;
		drawY = startY;
		drawWidth = panelWidth;
		drawHeight = panelHeight;
		clipX = 0.0F;
		clipY = 0.0F;
	}
	
	/**
	 * Turns a fraction of the screen width into pixels: 0.25 on a 540-wide screen gives 135. The
	 * index is not part of the result, so every particle of a group gets the same start point.
	 */
	private float calcX(float width,int i) {
		
		return screenWidth * width;
	}	
	/**
	 * Same as calcX, minus three quarters of the offset. The flower groups pass their particle
	 * size as the offset. Example: 0.5 on a 540-wide screen with offset 40 gives 270 - 30 = 240.
	 */
	private float calcXWithOffset(float width, int offset,int i) {
		return screenWidth * width - 0.75F*offset;
	}
	/**
	 * Turns a fraction of the screen height into pixels: 0.4 on a 960-high screen gives 384.
	 */
	private float calcY(float height,int i) {
		return screenHeight * height;
	}
	
	/**
	 * Moves a sprite by a polar offset. x = round(cos(angle) * radius) and y = |round(sin(angle) *
	 * radius)|, and the move uses -y, so the vertical move is never positive. Scale is 1 -
	 * angle/720. Alpha is 1 up to 240 degrees and 1.5 - angle/360 after that. Rotation is angle /
	 * (3 * (i + 1)). Example: angle 90, radius 80, i 0 moves by (0, -80) with scale 0.875 and
	 * rotation 30. The shown callers pass angles from 30 to 405. A radius of 0 does nothing.
	 */
	private void animateSprite(Sprite texture,float angle,float radius,int i) {
		if (radius!=0) {
			float rad = MathUtils.toRadians(angle);
			float tx = MathUtils.cos(rad) * radius;
			float ty = MathUtils.sin(rad) * radius;
			int x = MathUtils.round(tx);
			int y = Math.abs(MathUtils.round(ty));
			float spin = angle / 360f;
			texture.setScaleX(1-angle/720);
			texture.setScaleY(1-angle/720);
			texture.setAlpha(1.0f);
			if (angle>240) {
				texture.setAlpha(1.5f - spin);
			}
			texture.setRotation(angle / ((i+1)*3));
			texture.move(x, -y);
		}
	}
	
	/**
	 * Draws the outgoing texture with fadeOutAlpha and the outgoing clip fields. It sets the alpha
	 * back to 1 afterwards so later draws are not faded. Nothing is drawn after release().
	 */
	private void drawFadeOut(GLEx g, LTexture texture) {
		if (texture != null && !released) {
			g.setAlpha(fadeOutAlpha);
			g.draw(texture, drawX, drawY, clipWidth, clipHeight, clipX,clipY, drawWidth, drawHeight, true);
			g.setAlpha(1.0F);
		}
	}
	
	/**
	 * Only non-null slots are touched, so arrays left empty by a failed firework load are skipped.
	 * Each particle gets the same size and the same start point derived from the screen fractions.
	 */
	private void layoutParticles(MovingSprite[] group, float sx,float sy, float width, float height,boolean flag) {
		for (int i = 0; i < group.length; i++) {
			if (group[i] != null) {			
				group[i].setVisible(flag);
				group[i].setSize(width, height);
				group[i].setLocation(calcX(sx,i), calcY(sy,i));
			}
		}		
	}
	
	/**
	 * Only empty slots are filled, and each new sprite is added to the screen at once. Calling
	 * this again on a filled group creates nothing.
	 */
	private void initParticles(MovingSprite[] group, float sx,float sy,LTexture texture) {
		for (int i = 0; i < group.length; i++) {
			if (group[i] == null) {			
				group[i] = new MovingSprite(screenWidth, screenHeight,calcX(sx,i), calcY(sy,i));
				group[i].setTexture(texture);
				add(group[i]);
			}			
		}
	}
	
	/**
	 * Spaces the particles evenly on a ring: ang = 360 / length in integer division, so groups of
	 * 16, 8, 6 and 5 give 22, 45, 60 and 72 degrees. Particle n moves at angle ang*n + flip*i +
	 * step, passing the fifth argument to moveByAngle as well, so the ring turns by flip degrees
	 * per tick. Example: group of 8, tick 12, flip 10, step 0: particle 3 moves at 135 + 120 = 255
	 * degrees. Unlike setParticlesVisible, it does not skip null slots, so every entry must
	 * already exist.
	 */
	private void spreadParticles(MovingSprite[] group,int i, int flip,int step,double startX, float scale) {
		int ang = 360 / group.length;
		for (int n = 0; n < group.length; n++) {
			group[n].moveByAngle(ang * n + flip * i + step, startX);
			if (scale != 1.0F) {
				group[n].scale(scale);
			}
		}
	}
	
	/**
	 * Null slots are skipped, so this is safe on partly created or empty groups.
	 */
	private void setParticlesVisible(MovingSprite[] group, boolean flag) {
		for (int i = 0; i < group.length; i++) {
			if (group[i] != null) {
				group[i].setVisible(flag);
			}
		}
	}
	
	/**
	 * A null array does nothing. The lip arrays stay null until loadLipSprites succeeds.
	 */
	private void setSpritesVisible(Sprite[] group, boolean flag) {
		if (group != null) {
			for (Sprite element : group) {
				if (group != null) {
					element.setVisible(flag);
				}
			}
		}
	}
	
	/**
	 * stopAnimation uses this to tell whether an effect's sprite was ever added to this screen. If
	 * it was not, there is nothing to hide and the effect is reported as finished instead.
	 */
	private boolean containsSprite(ISprite texture) {
		return (getSprites() == null) ? false : getSprites().contains(texture);
	}
	
	private void disposeTexture(LTexture texture) {
		if (texture != null) {
			texture.dispose();
		}
	}
	
	/**
	 * Draws the incoming texture with fadeInAlpha and the incoming geometry (posX through
	 * viewHeight). It leaves the alpha set; draw() restores 1.0 right after calling this.
	 */
	private void drawFadeIn(GLEx g, LTexture texture) {
		if (texture != null && !released) {
			g.setAlpha(fadeInAlpha);
			g.draw(texture, posX, posY, cropX, cropY, cropWidth, cropHeight, viewWidth, viewHeight, true);
		}
	}
	
	private FlowerSprite flowerEffect;
	/**
	 * The three flower rings have 8, 5 and 6 particles, which spreadParticles places 45, 72 and 60
	 * degrees apart.
	 */
	private MovingSprite[] flowerParticles1 = new MovingSprite[8];
	private MovingSprite[] flowerParticles2 = new MovingSprite[5];
	private MovingSprite[] flowerParticles3 = new MovingSprite[6];
	private Sprite lipSprite;
	private Sprite hintSprite1;
	private Sprite hintSprite2;
	private Sprite hintSprite3;
	private Sprite[] lipSprites1 = null;
	private Sprite[] lipSprites2 = null;
	private Sprite lipSpriteBase = null;
	private Sprite fireworkSprite;
	/**
	 * The firework groups appear in stages: groups 1 to 4 at tick 10, groups 5 to 8 at tick 25,
	 * then corner pairs 9/10, 11/12, 13/14 and 15/16 at ticks 30, 34, 38 and 42.
	 */
	private MovingSprite[] fireworkGroup1 = new MovingSprite[16];
	private MovingSprite[] fireworkGroup2 = new MovingSprite[8];
	private MovingSprite[] fireworkGroup3 = new MovingSprite[16];
	private MovingSprite[] fireworkGroup4 = new MovingSprite[8];
	private MovingSprite[] fireworkGroup5 = new MovingSprite[16];
	private MovingSprite[] fireworkGroup6 = new MovingSprite[8];
	private MovingSprite[] fireworkGroup7 = new MovingSprite[6];
	private MovingSprite[] fireworkGroup8 = new MovingSprite[5];
	private MovingSprite[] fireworkGroup9 = new MovingSprite[16];
	private MovingSprite[] fireworkGroup10 = new MovingSprite[8];
	private MovingSprite[] fireworkGroup11 = new MovingSprite[16];
	private MovingSprite[] fireworkGroup12 = new MovingSprite[8];
	private MovingSprite[] fireworkGroup13 = new MovingSprite[16];
	private MovingSprite[] fireworkGroup14 = new MovingSprite[8];
	private MovingSprite[] fireworkGroup15 = new MovingSprite[16];
	private MovingSprite[] fireworkGroup16 = new MovingSprite[8];
	private LTexture fireworkTexture1;
	private LTexture fireworkTexture2;
	private LTexture fireworkTexture3;
	private LTexture fireworkTexture4;
	private LTexture groupTextureA;
	private LTexture groupTextureB;
	private LTexture groupTextureC;
	private LTexture groupTextureD;	
	/**
	 * Intervals for the effect timers, in the units of LTimerContext.timeSinceLastUpdate: the
	 * flower grows every 300, spreads every 50, the firework steps every 50 and the lip every 90.
	 */
	private LTimer flowerTimer = new LTimer(300);
	private LTimer flowerSpreadTimer = new LTimer(50);
	private LTimer fireworkTimer = new LTimer(50);
	private LTimer lipTimer = new LTimer(90);
	private boolean flowerGrowing;
	private boolean flowerSpreading;
	private int flowerStep;
	/**
	 * Flower burst counter: 1 during the first spread, 2 during the repeat, and the effect
	 * finishes after phase 2.
	 */
	private int flowerPhase = 1;
	private boolean lipActive;
	private int lipStep;
	/**
	 * Lip pass counter: 0 on the first pass, 1 on the replay of steps 16 to 31, which ends the
	 * effect.
	 */
	private int lipRepeat;
	private LTexture lipTexture;
	private LTexture[] lipTextures;
	/**
	 * Frames given to lipSprite, loaded together in loadLipSprites.
	 */
	private final String[] lipImagePaths = {"assets/chun.png", "assets/chun1.png", "assets/chun2.png"};
	private Sprite slipperSecond;
	private LTimer slipperTimer = new LTimer(60);
	private Sprite slipperThird;
	/**
	 * Slipper timeline tick from 0 to 30; alter() ends the effect at 30.
	 */
	private int slipperStep;
	private boolean slipperActive;
	private float slipperScale = 1.0F;
	private Sprite slipperMain;
	private EggSprite eggEffect;
	private EggAnimation bannerEffect;
	private LTimer eggTimer = new LTimer(80);
	/**
	 * Number of flight ticks since the egg was tapped. At 9 the egg is hidden and the banner is
	 * shown.
	 */
	private int eggTickCount;
	private boolean eggActive;
	private boolean fireworkActive;
	/**
	 * Firework timeline tick. It is incremented before any check, so the first tick is 1 and the
	 * effect ends at 57.
	 */
	private int fireworkStep = 0;
	/**
	 * Set when loadTextures runs out of memory; isFailed() returns it.
	 */
	private boolean failed;
	ClapAnimation clapEffect;
	private LTexture flowerTexture;
	private float scaleX;
	private float scaleY;
	private LTexture backgroundTexture;
	private LTexture monkeyTexture;
	PkScreenListener listener;
	private LTexture micTexture;
	private LTexture micIconTexture;
	/**
	 * The two texture slots of the panel transition. currentTexture is drawn fading or sliding out
	 * and nextTexture fading or sliding in. Both must be set for a transition to step.
	 */
	private LTexture currentTexture;
	private LTexture nextTexture;
	private Movement moveMode = Movement.Move2Left;
	/**
	 * stopAnimation switches on this field, not on its own argument; the argument is only passed
	 * to onAnimationFinish.
	 */
	private AnimationType currentAnimation = null;
	/**
	 * Once set by release(), panel textures are no longer drawn, and queueTexture disposes
	 * incoming textures instead of keeping them.
	 */
	boolean released = false;
	private float stepX;
	private float stepY;
	private int screenWidth;
	private int screenHeight;
	/**麦克风图片的纵向偏移量*/
	private int micOffset = 36;
	/**
	 * Multiplies the y position of the monkey and mic images in draw(). loadTextures sets it to
	 * 0.8 on 320x480.
	 */
	private float layoutScale = 0.69f;
	/**
	 * Base panel size in 540x960 pixels. layoutSizes replaces both values with scaled or fixed
	 * sizes.
	 */
	public float panelWidth = 374;
	public float panelHeight = 256;
	private float stepRatio = 0.1f;
	private float startX = 80f;
	private float startY = 222f;
	private float fadeOutAlpha = 1.0f;
	private float fadeInAlpha = 1.0f;
	/**
	 * Geometry of the outgoing texture, drawn by drawFadeOut and reset by resetState.
	 */
	private float drawX = 0.0F;
	private float drawY = 0.0F;
	private float clipWidth = 0.0F;
	private float clipHeight = 0.0F;
	private float clipX = 0.0F;
	private float clipY = 0.0F;
	private float drawWidth = 0.0F;
	private float drawHeight = 0.0F;
	/**
	 * Geometry of the incoming texture, drawn by drawFadeIn and set by the start methods of each
	 * transition.
	 */
	private float posX = 0.0F;
	private float posY = 0.0F;
	private float cropX = 0.0F;
	private float cropY = 0.0F;
	private float cropWidth = 0.0F;
	private float cropHeight = 0.0F;
	private float viewWidth = 0.0F;
	private float viewHeight = 0.0F;
	private float fadeStep = 0.1f;
	/**
	 * Ensures that onScreenResume is called only once while a texture slot is empty. queueTexture
	 * and reset clear it.
	 */
	private boolean resumePending = false;
	private boolean introPlayed = false;
	/**
	 * animating gates the transition stepping in alter(). busy gates drawing of the panel textures
	 * in draw(); it is first set by alter() and stays set until release, reset or dispose.
	 */
	public boolean animating = false;
	public boolean busy = false;
	/**
	 * The public mic flags are set from outside and decide whether draw() shows the mic icon at
	 * leftMicX or rightMicX.
	 */
	public boolean leftMicOn = false;
	/**麦克风标识*/
	private float leftMicX = 2;
	/**麦克风标识*/
	private float rightMicX = 485; 
	/**麦克风标识*/
	private float micY = 154;
	public boolean rightMicOn = false;
	private float leftIconX = 8 ;
	private float rightIconX = 472 ;
	/**用户图片标*/
	private float iconY = 82; 
	private float iconBaseWidth = 60;
	private float iconBaseHeight = 60;
	private float iconWidth;
	private float iconHeight;
	private boolean showLeftPopularity = false;
	private boolean showLeftScore = false;
	private boolean showRightPopularity = false;
	private boolean showRightScore = false;
	/**
	 * Defaults that layoutSizes replaces.
	 */
	private float barMaxLength = 191f;
	private float barHeight = 12f;
	private float leftBarXBase = 72f;
	private float popularityBarYBase = 130f;
	private float scoreBarYBase = 113f;
	/**
	 * Bar lengths in pixels, set by setBarVisible as a fraction of barMaxLength.
	 */
	private float leftPopularityBarLength = 0f;
	private float leftScoreBarLength = 0f;
	private float rightPopularityBarLength = 195f;
	private float rightScoreBarLength;
	/**
	 * Left edge of both left-side bars. setBarVisible also uses it as the margin for the
	 * right-side bars.
	 */
	private float leftBarX = 7;
	/**右侧人气条的起始X*/
	private float rightBarX = 338;
	/**右侧分数条的起始X*/
	private float rightScoreBarX = 338;
	/**
	 * Only layoutSizes sets these.
	 */
	private float popularityBarY;
	private float scoreBarY;
	/**
	 * Fires once after startup: alter() then calls onScreenPause and sets introPlayed so it is not
	 * called again.
	 */
	private LTimer introTimer = new LTimer(400);
	private LTimer moveTimer = new LTimer(50);
	private LTexture popularityBarTexture = null;
	private LTexture scoreBarTexture = null;
	/**
	 * Public textures. leftFrame and rightFrame are drawn as avatar frames, and dispose() releases
	 * all three.
	 */
	public LTexture userDefaultBg = null;
	public LTexture leftFrame = null;
	public LTexture rightFrame = null;
	private double launchAngle;
	/**
	 * Messages 1536 and 1537 are posted to and removed from this handler.
	 */
	public Handler handler = new PkLiveScreenHandler(this);
	
	/**
	 * increase is the fraction of barMaxLength to fill. Right-side bars keep their right end at
	 * screenWidth - leftBarX and grow to the left. Example on 540x960: leftBarX 72, barMaxLength
	 * 195 and increase 0.5 give length 97.5 and x = 540 - 72 - 97.5 = 370.5. Any other scoreType,
	 * including null, only sets the four visibility flags and leaves the lengths unchanged.
	 */
	public void setBarVisible(float increase, ScoreType scoreType,boolean visible) {
		if (ScoreType.LeftUserPopularity == scoreType) {
			showLeftPopularity = visible;
			leftPopularityBarLength = barMaxLength * increase;
		} else if (ScoreType.LeftUserScore == scoreType) {
			showLeftScore = visible;
			leftScoreBarLength = barMaxLength * increase;
		} else if(ScoreType.RightUserPopularity == scoreType) {
			showRightPopularity = visible;
			rightPopularityBarLength = barMaxLength * increase;
			rightBarX = (screenWidth - leftBarX) - rightPopularityBarLength;
		} else if (ScoreType.RightUserScore == scoreType) {
			showRightScore = visible;
			rightScoreBarLength = barMaxLength * increase;
			rightScoreBarX = (screenWidth - leftBarX) - rightScoreBarLength;
		} else {
			showLeftPopularity = visible;
			showLeftScore = visible;
			showRightPopularity = visible;
			showRightScore = visible;
		}
	}
	
	/**
	 * 停止动画
	 * 
	 * @param aniType 动画的类型
	 */
	public void stopAnimation(AnimationType aniType) {
		// Does nothing when no effect has been started. If the effect's sprite is on screen, this
		// hides it and clears its running state without calling onAnimationFinish. If the sprite
		// was never added, the effect is reported as finished immediately.
		if(currentAnimation != null) {
			switch (currentAnimation) {
				case AnimationClap:
					if (containsSprite(clapEffect)) {
						if (clapEffect != null) {
							clapEffect.setVisible(false);
						}
						// 1537: 隐藏拍手动画的消息
						this.handler.removeMessages(1537);
					} else {
						if (listener != null) {
							listener.onAnimationFinish(aniType);
						}
					}
					break;
				case AnimationFlower:
					if (containsSprite(flowerEffect)) {
						// Only the current stage is stopped: growing or spreading, never both in
						// one call.
						if (flowerGrowing) {
							flowerGrowing = false;
							flowerEffect.setVisible(false);
						} else if (flowerSpreading) {
							flowerSpreading = false;
							flowerPhase = 1;
							flowerStep = 0;
							setParticlesVisible(flowerParticles1, false);
							setParticlesVisible(flowerParticles2, false);
							setParticlesVisible(flowerParticles3, false);
						}
					} else {
						if (listener != null) {
							listener.onAnimationFinish(aniType);
						}
					}
					break;
				case AnimationEgg:
					if (containsSprite(eggEffect)) {
						eggActive = false;
						eggEffect.setVisible(false);
						eggEffect.setTapped(false);
						eggTickCount = 0;
					} else {
						if (listener != null) {
							listener.onAnimationFinish(aniType);
						}
					}
					break;
				case AnimationFireWork:
					// While the rocket is still flying, only the rocket is hidden. Once it has
					// burst, all sixteen particle groups are hidden instead.
					if (containsSprite(fireworkSprite)) {
						fireworkActive = false;
						if (fireworkSprite.isVisible()) {
							fireworkSprite.setVisible(false);
						} else {
							hideFireworkGroups();
						}
					} else {
						if (listener != null) {
							listener.onAnimationFinish(aniType);
						}
					}
					break;
				case AnimationLip:
					if(containsSprite(lipSprite)) {
						lipActive = false;
						lipStep = 0;
						lipRepeat = 0;
						if(lipSprite != null) {
							lipSprite.setVisible(false);
						}
						if(hintSprite1 != null) {
							hintSprite1.setVisible(false);
						}
						if(hintSprite2 != null) {
							hintSprite2.setVisible(false);
						}
						if(hintSprite3 != null) {
							hintSprite3.setVisible(false);
						}
						setSpritesVisible(lipSprites1,false);
						setSpritesVisible(lipSprites2, false);
						// lipSpriteBase is loaded together with lipSprite, so it is non-null
						// whenever lipSprite is on screen.
						lipSpriteBase.setVisible(false);
					} else {
						if(listener!=null) {
							listener.onAnimationFinish(aniType);
						}
					}
					break;
				case AnimationSlipper:
					if (containsSprite(slipperMain)) {
						slipperActive = false;
						slipperMain.setVisible(false);
						slipperSecond.setVisible(false);
						slipperThird.setVisible(false);
					} else {
						if (listener != null) {
							listener.onAnimationFinish(aniType);
						}
					}
					break;
				default:
					break;
	
			}
		}
	}
	public void setListener(PkScreenListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The first texture fills currentTexture and the second fills nextTexture. A third one
	 * arriving while both slots are full is disposed at once. Setting animating and clearing
	 * resumePending lets alter() resume stepping and ask again for the next missing texture.
	 */
	public void queueTexture(LTexture texture) {
		if (!released) {
			animating = true;
			resumePending = false;
			if (currentTexture == null) {
				currentTexture = texture;
			} else if (nextTexture == null) {
				nextTexture = texture;
			} else
				texture.dispose();
		} else {
			disposeTexture(texture);
		}
	}

	
	public boolean isFailed() {
		return failed;
	}
	
	@Override
	public void alter(LTimerContext t) {
		// listener must already be set when the intro timer first fires.
		if ((!introPlayed) && introTimer.action(t.timeSinceLastUpdate)) {
			listener.onScreenPause();
			introPlayed = true;
		}
		// If either slot is empty, the listener is asked once through onScreenResume. busy is set
		// anyway, so draw() keeps showing currentTexture while it waits. Once both slots are full,
		// the current moveMode decides which step method runs.
		if (animating && moveTimer.action(t.timeSinceLastUpdate)) {
			if (currentTexture == null || nextTexture == null) {
				if (!resumePending) {
					resumePending = true;
					busy = true;
					listener.onScreenResume();
				}
			} else {
				busy = true;
				if (moveMode == Movement.Move2Left) {
					stepMoveLeft();
				} else if (moveMode == Movement.Move2Right) {
					stepMoveRight();
				} else if (moveMode == Movement.Move2Top) {
					stepMoveTop();
				} else if (moveMode == Movement.Move2Down) {
					stepMoveDown();
				} else if (moveMode == Movement.Gradient) {
					stepGradient();
				}
			}
		}
		
		// Each egg tick while tapped moves the egg along launchAngle by screenWidth / 16 pixels
		// (33 on a 540-wide screen, by integer division) and shrinks it.
		if (this.eggActive && eggTimer.action(t.timeSinceLastUpdate)) {
			if (eggEffect != null && eggEffect.isTapped()) {
				eggEffect.moveAlongAngle((int) launchAngle, screenWidth / 16);
				eggEffect.shrink();
				eggTickCount++;
				// On the ninth tick the banner is created if needed and placed at x = (screenWidth
				// - 110) / 2, 50 pixels above the egg (215 on a 540-wide screen). The egg is then
				// hidden.
				if (eggTickCount == 9) {
					if (bannerEffect == null) {
						bannerEffect = new EggAnimation();
						if (bannerEffect.isLoaded()) {
							add(bannerEffect);
						} else {
							bannerEffect = null;
						}
					}
					if (bannerEffect != null && eggEffect != null) {
						Vector2f position = eggEffect.getLocation();
						bannerEffect.setLocation((screenWidth - 110) / 2,
								position.y - 50);
						bannerEffect.setVisible(true);
					}
					eggEffect.setTapped(false);
					eggEffect.setVisible(false);
				}
			}
			
			// The banner keeps moving down 30 per tick. The effect is reported finished only once
			// the banner is absent or no longer visible after the ninth tick.
			if (bannerEffect != null && bannerEffect.isVisible()) {
				bannerEffect.move_down(30);
			}
			if ((bannerEffect == null || !bannerEffect.isVisible())
					&& (9 == eggTickCount)) {
				listener.onAnimationFinish(AnimationType.AnimationEgg);
				eggActive = false;
				eggTickCount = 0;
			}
		}
		if (slipperActive && slipperTimer.action(t.timeSinceLastUpdate)) {
			// Ticks 0 to 13 multiply the scale by 0.95 and turn all three slippers by 30 degrees
			// per tick. After 14 ticks the scale is 0.95^14 ≈ 0.488.
			if (slipperStep < 14) {
				slipperScale = slipperScale * 0.95F;
				slipperMain.setRotation(slipperStep * 30);
				slipperSecond.setRotation(slipperStep * 30);
				slipperThird.setRotation(slipperStep * 30);
			}
			// Tick 14 shows the second slipper at the shrunken scale. From tick 21, the main and
			// second slippers are hidden and the third is shown. Tick 30 hides the third and
			// finishes the effect.
			if (slipperStep == 14) {
				slipperSecond.setScaleX(slipperScale);
				slipperSecond.setScaleY(slipperScale);
				slipperSecond.setVisible(true);
			}
			if (slipperStep > 20) {
				slipperMain.setVisible(false);
				slipperSecond.setVisible(false);
				slipperThird.setScaleX(slipperScale);
				slipperThird.setScaleY(slipperScale);
				slipperThird.setVisible(true);
			}
			if (slipperStep == 30) {
				slipperThird.setVisible(false);
				slipperActive = false;
				listener.onAnimationFinish(AnimationType.AnimationSlipper);
			}
			slipperStep++;
			// The main slipper's scale is applied after each tick, so it lags one tick behind
			// slipperScale.
			slipperMain.setScaleX(slipperScale);
			slipperMain.setScaleY(slipperScale);
		}
		if (flowerGrowing && flowerTimer.action(t.timeSinceLastUpdate)) {
			// scale(0.7F) is applied every flowerTimer tick until the sprite's width falls below
			// 50. Then the flower is hidden and the particle rings are reset and shown to start
			// the spread.
			flowerEffect.scale(0.7F);
			
			if (flowerEffect.getWidth() < 50) {
				flowerGrowing = false;
				flowerSpreading = true;
				flowerEffect.setVisible(false);
				resetFlowerParticles();
			}
		}
		if (flowerSpreading && flowerSpreadTimer.action(t.timeSinceLastUpdate)) {
			// All three rings turn 10 degrees per tick and scale by 1.05, 1.03 and 1.04. Ring 3
			// also starts 10 degrees further round.
			flowerStep++;
			spreadParticles(flowerParticles1, flowerStep, 10, 0, 30, 1.05F);
			spreadParticles(flowerParticles2, flowerStep, 10, 0, 5, 1.03F);
			spreadParticles(flowerParticles3, flowerStep, 10, 10, 15, 1.04F);
			// The burst ends when flowerParticles1[0] is no longer visible. In phase 1 the rings
			// are reset for a second burst. After phase 2 the effect finishes and its counters
			// return to their start values.
			if (!flowerParticles1[0].isVisible()) {
				setParticlesVisible(flowerParticles2, false);
				setParticlesVisible(flowerParticles3, false);
				if (flowerPhase == 1) {
					flowerPhase++;
					resetFlowerParticles();
				} else {
					listener.onAnimationFinish(AnimationType.AnimationFlower);
					flowerPhase = 1;
					flowerStep = 0;
					flowerSpreading = false;
				}
			}
		}
		
		if (lipActive && lipTimer.action(t.timeSinceLastUpdate)) {
			// Step 0 tilts the lip and shows hint 1. Steps 1 to 5 rotate it back toward 0 and move
			// it by (screenWidth / 24, screenHeight / 18), which is (22, 53) on 540x960 with
			// integer division.
			if (lipStep == 0) {
				lipSprite.setRotation(30);
				hintSprite1.setRotation(30);
				hintSprite1.setVisible(true);
			}
			if (lipStep > 0 && lipStep < 6) {
				lipSprite.setRotation(30 - lipStep * 6);
				lipSprite.move(screenWidth / 24, screenHeight / 18);
			}
			// Step 6 drops hint 2 at the lip's current position. Steps 7 to 11 move the lip by
			// (screenWidth / 48, -screenHeight / 14), which is (11, -68) on 540x960.
			if (lipStep == 6) {
				Vector2f position = new Vector2f(lipSprite.getLocation());
				hintSprite2.setLocation(position);
				hintSprite2.setVisible(true);
				lipSprite.setRotation(320);
			}
			if (lipStep > 6 && lipStep < 12) {
				lipSprite.move(screenWidth / 48, -1 * screenHeight / 14);
			}
			// Step 12 leaves hint 3 where the lip is and hides the lip. Step 16 clears all three
			// hints and starts the first fly-away sprite.
			if (lipStep == 12) {
				Vector2f position = new Vector2f(lipSprite.getLocation());
				hintSprite3.setLocation(position);
				hintSprite3.setRotation(320);
				hintSprite3.setVisible(true);
				lipSprite.setVisible(false);
			}
			if (lipStep == 16) {
				this.hintSprite1.setVisible(false);
				this.hintSprite2.setVisible(false);
				this.hintSprite3.setVisible(false);
				lipSprites1[0].setVisible(true);
			}
			if (lipStep == 18) {
				lipSprites1[1].setVisible(true);
			}
			if (lipStep == 22) {
				lipSprites1[2].setVisible(true);
			}
			// The ranges give each sprite a staggered window and angle rate (30, 45 or 60 degrees
			// per tick), and the radius grows with the rate. lipSprites1[1] and lipSprites2[2]
			// reach 405 degrees, where animateSprite leaves a scale of 0.4375 and an alpha of
			// 0.375.
			if ((lipStep > 16) && (lipStep < 29)) {
				animateSprite(lipSprites1[0], (lipStep - 16) * 30, screenHeight / 12, 0);
			}
			if (lipStep > 18 && lipStep < 28) {
				animateSprite(lipSprites1[1], (lipStep - 18) * 45, screenHeight / 8, 1);
			}
			if (lipStep > 22 && lipStep < 29) {
				animateSprite(lipSprites1[2], (lipStep - 22) * 60, screenHeight / 6, 2);
			}
			if (lipStep == 20) {
				for (int i = 0; i < lipSprites2.length; i++) {
					lipSprites2[i].setVisible(true);
				}
			}
			if (lipStep == 28) {
				for (int i = 0; i < lipSprites1.length; i++) {
					lipSprites1[i].setVisible(false);
				}
			}
			if (lipStep > 20 && lipStep < 33) {
				animateSprite(lipSprites2[0], (lipStep - 20) * 30,screenHeight / 12, 0);
			}
			if (lipStep > 22 && lipStep < 32) {
				animateSprite(lipSprites2[2], (lipStep - 22) * 45,screenHeight / 9, 2);
			}
			if (lipStep > 24 && lipStep < 31) {
				animateSprite(lipSprites2[1], (lipStep - 24) * 60,screenHeight / 6, 1);
			}
			if (lipStep == 26) {
			}
			if (lipStep > 26 && lipStep < 33) {
				animateSprite(lipSpriteBase, (lipStep - 26) * 60, screenHeight / 4, 1);
			}
			// At step 31 the second pass ends the effect. The first pass instead puts the sprites
			// back and sets lipStep to 15; the increment below makes it 16, so only the fly-away
			// part of the timeline is replayed.
			if (lipStep == 31 && lipRepeat == 1) {
				lipActive = false;
				placeLipGroup2();
				placeLipGroup1();
				listener.onAnimationFinish(AnimationType.AnimationLip);
			}
			if (lipStep == 31 && lipRepeat == 0) {
				placeLipGroup2();
				placeLipGroup1();
				lipRepeat++;
				lipStep = 15;
			}
			lipStep++;
		}
		if (fireworkActive && fireworkTimer.action(t.timeSinceLastUpdate)) {
			
			fireworkStep++;
			
			// Ticks 1 to 9 move the rocket by (-0.042 * screenWidth, -0.039 * screenHeight). On
			// 540x960 that is (-22.68, -37.44) per tick, taking it from (432, 720) to about (228,
			// 383).
			if (fireworkStep < 10) {
				fireworkSprite.move(-0.042F * screenWidth,-0.039F * screenHeight);
			}
			// Tick 10 hides the rocket and shows the left and right rings. They spread from tick
			// 11 to tick 24 and give way to the centre groups 5 to 8 at tick 25.
			if (fireworkStep == 10) {
				fireworkSprite.setVisible(false);
				setParticlesVisible(fireworkGroup1, true);
				setParticlesVisible(fireworkGroup2, true);
				setParticlesVisible(fireworkGroup3, true);
				setParticlesVisible(fireworkGroup4, true);
			}
			if ((fireworkStep < 25) && (fireworkStep > 10)) {
				spreadParticles(fireworkGroup1, fireworkStep, 10, 0, 20, 1.0F);
				spreadParticles(fireworkGroup2, fireworkStep, 10, 0, 10, 1.0F);
				spreadParticles(fireworkGroup3, fireworkStep, 10, 0, 20, 1.0F);
				spreadParticles(fireworkGroup4, fireworkStep, 10, 0, 10, 1.0F);
			}
			if (fireworkStep == 25) {
				setParticlesVisible(fireworkGroup1, false);
				setParticlesVisible(fireworkGroup2, false);
				setParticlesVisible(fireworkGroup3, false);
				setParticlesVisible(fireworkGroup4, false);
				setParticlesVisible(fireworkGroup5, true);
				setParticlesVisible(fireworkGroup6, true);
				setParticlesVisible(fireworkGroup7, true);
				setParticlesVisible(fireworkGroup8, true);
			}
			// The centre groups keep spreading and growing from tick 26 until the effect ends. At
			// tick 42 they are moved back to the centre at their start sizes.
			if (fireworkStep > 25) {
				spreadParticles(fireworkGroup5, fireworkStep, 10, 0, 25, 1.02F);
				spreadParticles(fireworkGroup6, fireworkStep, 10, 10, 20, 1.02F);
				spreadParticles(fireworkGroup7, fireworkStep, 10, 20, 15, 1.03F);
				spreadParticles(fireworkGroup8, fireworkStep, 10, 30, 10, 1.04F);
			}
			if (fireworkStep == 30) {
				setParticlesVisible(fireworkGroup9, true);
				setParticlesVisible(fireworkGroup10, true);
			}
			if (fireworkStep == 34) {
				setParticlesVisible(fireworkGroup11, true);
				setParticlesVisible(fireworkGroup12, true);
			}
			if (fireworkStep == 38) {
				setParticlesVisible(fireworkGroup13, true);
				setParticlesVisible(fireworkGroup14, true);
			}
			if (fireworkStep == 42) {
				layoutParticles(fireworkGroup5, 0.5F, 0.4F, 30, 30, true);
				layoutParticles(fireworkGroup6, 0.5F, 0.4F, 25, 25, true);
				layoutParticles(fireworkGroup7, 0.5F, 0.4F, 20, 20, true);
				layoutParticles(fireworkGroup8, 0.5F, 0.4F, 15, 15, true);
				setParticlesVisible(fireworkGroup15, true);
				setParticlesVisible(fireworkGroup16, true);
			}
			// Each corner pair spreads for nine ticks after it appears and is hidden on its tenth:
			// pairs start at 30, 34, 38 and 42 and end at 40, 44, 48 and 52.
			if (fireworkStep > 30 && fireworkStep <= 40) {
				if (fireworkStep == 40) {
					setParticlesVisible(fireworkGroup9, false);
					setParticlesVisible(fireworkGroup10, false);
				} else {
					spreadParticles(fireworkGroup9, fireworkStep, 10, 0, 15, 1.0F);
					spreadParticles(fireworkGroup10, fireworkStep, 10, 10, 7, 1.0F);
				}
			}
			if (fireworkStep > 34 && fireworkStep <= 44) {
				if (fireworkStep == 44) {
					setParticlesVisible(fireworkGroup11, false);
					setParticlesVisible(fireworkGroup12, false);
				} else {
					spreadParticles(fireworkGroup11, fireworkStep, 10, 0, 15, 1.0F);
					spreadParticles(fireworkGroup12, fireworkStep, 10, 10, 7, 1.0F);
				}
			}
			if (fireworkStep > 38 && fireworkStep <= 48) {
				if (fireworkStep == 48) {
					setParticlesVisible(fireworkGroup13, false);
					setParticlesVisible(fireworkGroup14, false);
				} else {
					spreadParticles(fireworkGroup13, fireworkStep, 10, 0, 15, 1.0F);
					spreadParticles(fireworkGroup14, fireworkStep, 10, 10, 7, 1.0F);
				}
			}
			if (fireworkStep > 42 && fireworkStep <= 52) {
				if (fireworkStep == 52) {
					setParticlesVisible(fireworkGroup15, false);
					setParticlesVisible(fireworkGroup16, false);
				} else {
					spreadParticles(fireworkGroup15, fireworkStep, 10, 0, 15, 1.0F);
					spreadParticles(fireworkGroup16, fireworkStep, 10, 10, 7, 1.0F);
				}
			}
			// Tick 57 hides every group, including the centre groups still visible, and reports
			// the firework as finished.
			if (fireworkStep > 56) {
				fireworkActive = false;
				hideFireworkGroups();
				listener.onAnimationFinish(AnimationType.AnimationFireWork);
			}
		}
	}
	
	/**开始拍手的动画效果*/
	public void startClap() {
		// currentAnimation is set before loading, so a later stopAnimation reports the finish even
		// if loading fails.
		currentAnimation = AnimationType.AnimationClap;
		if (clapEffect == null) {
			clapEffect = new ClapAnimation(120, screenWidth, screenHeight);
			if (clapEffect.isLoaded())
				add(clapEffect);
			else {
				clapEffect = null;
			}
		}
		// If loading failed, the effect is reported finished immediately. Otherwise the clap is
		// shown only if the listener agrees, and message 1537 is scheduled 1500 ms later.
		if (clapEffect == null && listener!=null) {
			listener.onAnimationFinish(AnimationType.AnimationClap);
		} else {
			if (listener!= null && listener.onAnimationNext(AnimationType.AnimationClap)) {
				clapEffect.setVisible(true);
				this.handler.sendMessageDelayed(this.handler.obtainMessage(1537), 1500);
			}
		}
	}
	/**开始打蛋的动画效果*/
	public void startEgg() {
		// If the listener declines, nothing is shown and nothing is reported. If the listener
		// agrees but the sprite failed to load, the effect is reported finished.
		currentAnimation = AnimationType.AnimationEgg;
		if (eggEffect == null) {
			eggEffect = new EggSprite(screenWidth, screenHeight);
			if (eggEffect.isLoaded()) {
				add(eggEffect);
			} else {
				eggEffect = null;
			}
		}
		if (listener != null
				&& listener.onAnimationNext(AnimationType.AnimationEgg)) {
			if (eggEffect != null) {
				eggActive = true;
				eggEffect.resetSize();
				eggEffect.setVisible(true);
				// The egg starts near the lower left at (screenWidth / 12, screenHeight - 170).
				// Setting it tapped starts the flight in alter().
				eggEffect.setLocation(screenWidth / 12, screenHeight - 170);
				eggEffect.setTapped(true);
			} else {
				listener.onAnimationFinish(AnimationType.AnimationEgg);
			}
		}
	}
	/**开始花开的动画效果*/
	public void startFlower() {
		currentAnimation = AnimationType.AnimationFlower;
		
		if (flowerEffect == null) {
			flowerEffect = new FlowerSprite(screenWidth,screenHeight);
			if (flowerEffect.isLoaded()) {
				add(flowerEffect);
			} else {
				flowerEffect = null;
			}
		}
		if (listener != null && listener.onAnimationNext(AnimationType.AnimationFlower)) {
			if (flowerEffect != null) {
				flowerEffect.resetSize();
				// The particles are created or reset on every start, so each run begins from sizes
				// 40, 20 and 30 at the screen centre.
				loadFlowerParticles();
				flowerGrowing = true;
				flowerEffect.setVisible(true);
			} else {
				listener.onAnimationFinish(AnimationType.AnimationFlower);
			}
		}
	}
	
	/**创建或重置花朵粒子*/
	private void loadFlowerParticles() {
		// All three rings share one texture. On the first run the particles are created and added;
		// on later runs only their size and position are reset.
		if (flowerTexture == null) {
			flowerTexture = new LTexture("assets/flower1.png");
		}
		for (int i = 0; i < flowerParticles1.length; i++) {
			if (flowerParticles1[i] == null) {
				flowerParticles1[i] = new MovingSprite(screenWidth,screenHeight, calcXWithOffset(0.5F, 40,i),calcY(0.4F,i));
				flowerParticles1[i].setTexture(flowerTexture);
				flowerParticles1[i].setSize(40, 40);
				flowerParticles1[i].setMaxSize(70);
				add(flowerParticles1[i]);
			} else {
				flowerParticles1[i].resetSize();
				flowerParticles1[i].setSize(40, 40);
				flowerParticles1[i].setLocation(calcXWithOffset(0.5F, 40,i),calcY(0.4F,i));
			}
		} 
		for (int i = 0; i < flowerParticles2.length; i++) {
			if (flowerParticles2[i] == null) {
				flowerParticles2[i] = new MovingSprite(screenWidth,screenHeight, calcXWithOffset(0.5F, 20,i),calcY(0.4F,i));
				flowerParticles2[i].setMaxSize(80);
				flowerParticles2[i].setTexture(flowerTexture);
				flowerParticles2[i].setSize(20, 20);
				add(flowerParticles2[i]);
			}else {
				flowerParticles2[i].resetSize();
				flowerParticles2[i].setSize(20, 20);
				flowerParticles2[i].setLocation(calcXWithOffset(0.5F, 20,i),calcY(0.4F,i));
			}
		}
		for (int i = 0; i < flowerParticles3.length; i++) {
			if (flowerParticles3[i] == null) {
				flowerParticles3[i] = new MovingSprite(screenWidth,screenHeight, calcXWithOffset(0.5F, 30,i),calcY(0.4F,i));
				flowerParticles3[i].setTexture(flowerTexture);
				flowerParticles3[i].setSize(30, 30);
				flowerParticles3[i].setMaxSize(80);
				add(flowerParticles3[i]);
			}else {
				flowerParticles3[i].resetSize();
				flowerParticles3[i].setSize(30, 30);
				flowerParticles3[i].setLocation(calcXWithOffset(0.5F, 30,i),calcY(0.4F,i));
			}
		}
	}
	
	/**
	 * Has no null checks, so loadFlowerParticles must have filled every ring first. startFlower
	 * always calls it before the spread can begin.
	 */
	private void resetFlowerParticles() {
		int i;
		for (i = 0; i < flowerParticles1.length; i++) {
			flowerParticles1[i].resetSize();
			flowerParticles1[i].setLocation(calcXWithOffset(0.5F,40,i),calcY(0.4F,i));
			flowerParticles1[i].setSize(40, 40);
			flowerParticles1[i].setVisible(true);
        }
        for (i = 0; i < flowerParticles2.length; i++) {
        	flowerParticles2[i].resetSize();
        	flowerParticles2[i].setSize(20, 20);
			flowerParticles2[i].setLocation(calcXWithOffset(0.5F,20,i),calcY(0.4F,i));
			flowerParticles2[i].setVisible(true);
		}
        for (i = 0; i<flowerParticles3.length; i++) {
        	flowerParticles3[i].resetSize();
        	flowerParticles3[i].setSize(30, 30);
			flowerParticles3[i].setLocation(calcXWithOffset(0.5F,30,i),calcY(0.4F,i));
			flowerParticles3[i].setVisible(true);
        }
		
	}
	/**开始嘴唇的动画效果*/
	public void startLip() {
		currentAnimation = AnimationType.AnimationLip;
		// If loading fails, listener is called without a null check, so it must be set.
		if (loadLipSprites()) {
			if (listener != null
					&& listener.onAnimationNext(AnimationType.AnimationLip)) {
				// Hint 1 and the lip start at a quarter of the screen width. On 540x960, hint 1 is
				// at (7, 240) and the lip at (85, 240).
				hintSprite1.setLocation(screenWidth * 0.25F - 128,screenHeight / 4);
				lipSprite.setLocation(screenWidth * 0.25F - 50,screenHeight / 4);
				this.lipStep = 0;
				this.lipRepeat = 0;
				placeLipGroup2();
				placeLipGroup1();
				lipActive = true;
				lipSprite.setVisible(true);
			}
		} else {
			listener.onAnimationFinish(AnimationType.AnimationLip);
		}
	}
	
	/**加载嘴唇动画的精灵*/
	private boolean loadLipSprites() {
		// Everything is built only when lipSprite is not yet on screen. Sprites are added only
		// after all of them exist, so a failed load adds nothing and leaves every lip field null.
		if (!getSprites().contains(lipSprite)) {
			int i=0,j=0;
			try {
				if (lipTexture == null) {
					lipTexture = new LTexture("assets/lipxing.png");
				}
				if (lipTextures == null) {
					lipTextures = new LTexture[this.lipImagePaths.length];
				}
				for (i = 0; i < lipTextures.length; i++) {
					if (lipTextures[i] == null) {
						lipTextures[i] = new LTexture(this.lipImagePaths[i]);
					}
				}
				lipSprite = new Sprite(lipTextures);
				lipSprite.setVisible(false);
				lipSprites1 = new Sprite[3];
				lipSprites2 = new Sprite[3];
				lipSpriteBase = new Sprite(lipTexture);
				lipSpriteBase.setVisible(false);
				for (i = 0; i < lipSprites1.length; i++) {
					lipSprites1[i] = new Sprite(lipTexture);
					lipSprites1[i].setVisible(false);
				}
				for (i = 0; i < lipSprites2.length; i++) {
					lipSprites2[i] = new Sprite(lipTexture);
					lipSprites2[i].setVisible(false);
				}
				hintSprite1 = new Sprite("assets/wen1.png");
				hintSprite2 = new Sprite("assets/wen2.png");
				hintSprite3 = new Sprite("assets/wen3.png");
				hintSprite1.setVisible(false);
				hintSprite2.setVisible(false);
				hintSprite3.setVisible(false);
			} catch (OutOfMemoryError oe) {
				lipTexture = null;
				lipTextures = null;
				lipSprite = null;
				lipSprites1 = null;
				lipSprites2 = null;
				lipSpriteBase = null;
				hintSprite1 = null;
				hintSprite2 = null;
				hintSprite3 = null;
				return false;
			} catch (Exception e) {
				lipTexture = null;
				lipTextures = null;
				lipSprite = null;
				lipSprites1 = null;
				lipSprites2 = null;
				lipSpriteBase = null;
				hintSprite1 = null;
				hintSprite2 = null;
				hintSprite3 = null;
				return false;
			}
			for (i = 0; i < lipSprites1.length; i++) {
				add(lipSprites1[i]);
			}
			for (j = 0; j < lipSprites2.length; j++){
				add(lipSprites2[j]);
			}
			add(this.hintSprite1);
			add(this.hintSprite2);
			add(this.hintSprite3);
			add(lipSpriteBase);
			add(lipSprite);
		}
		return true;
	}
	
	private void placeLipGroup1() {
		for (int i = 0; i < lipSprites2.length; i++) {
			// Lays out the three sprites 150 px apart, centred at three quarters of the height. On
			// 540x960 that gives x = 120, 270 and 420 at y = 720.
			lipSprites2[i].setLocation(screenWidth / 2 - 150 + i * 150,screenHeight * 0.75F);
			lipSprites2[i].setVisible(false);
		}
	}
	
	private void placeLipGroup2() {
		for (int i = 0; i < lipSprites1.length; i++) {
			lipSprites1[i].setLocation(screenWidth / 2 - 150 + i * 150,screenHeight * 0.75F);
			lipSprites1[i].setVisible(false);
		}
		// placeLipGroup2 resets lipSprites1 and lipSpriteBase; placeLipGroup1 resets lipSprites2.
		// The base sprite sits at mid-height.
		lipSpriteBase.setLocation(screenWidth / 2 - 150, screenHeight * 0.5F);
		lipSpriteBase.setVisible(false);
	}
	
	/**开始拖鞋的动画效果*/
	public void startSlipper() {
		currentAnimation = AnimationType.AnimationSlipper;
		if (loadSlipperSprites()) {
			if (listener != null
					&& listener.onAnimationNext(AnimationType.AnimationSlipper)) {
				slipperStep = 0;
				slipperScale = 1.0F;
				if (slipperMain != null) {
					// All three slippers start at (screenWidth / 2, 0.6 * screenHeight), with the
					// second 20 px to the left. Only the main slipper is visible at first.
					slipperMain.setLocation(screenWidth / 2, screenHeight * 0.6F);
					slipperMain.setScaleX(1.0F);
					slipperMain.setScaleY(1.0F);
					slipperMain.setVisible(true);
				}
				if (slipperSecond != null) {
					slipperSecond.setLocation(screenWidth / 2 - 20,screenHeight * 0.6F);
					slipperSecond.setScaleX(1.0F);
					slipperSecond.setScaleY(1.0F);
					slipperSecond.setVisible(false);
				}
				if (slipperThird != null) {
					slipperThird.setLocation(screenWidth / 2,screenHeight * 0.6F);
					slipperThird.setScaleX(1.0F);
					slipperThird.setScaleY(1.0F);
					slipperThird.setVisible(false);
				}
				slipperActive = true;
			}
		} else {
			listener.onAnimationFinish(AnimationType.AnimationSlipper);
		}
	}
	
	/**
	 * Only OutOfMemoryError is handled here. If it occurs, the three fields are cleared and
	 * nothing is added to the screen.
	 */
	private boolean loadSlipperSprites() {
		if (slipperMain == null) {
			try {
				slipperMain = new Sprite("assets/tuoxie.png");
				slipperSecond = new Sprite("assets/tuoxie2.png");
				slipperThird = new Sprite("assets/xying.png");
			} catch (OutOfMemoryError e) {
				slipperMain = null;
				slipperSecond = null;
				slipperThird = null;
				return false;
			}
			add(slipperThird);
			add(slipperSecond);
			add(slipperMain);
		}
		return true;
	}
	
	public void startFirework() {
		currentAnimation = AnimationType.AnimationFireWork;
		if (loadFireworkSprites()) {
			if (this.listener != null
					&& this.listener.onAnimationNext(AnimationType.AnimationFireWork)) {
				// The rocket starts at (0.8 * screenWidth, 0.75 * screenHeight). Each start puts
				// every group back to its start position and size, hidden.
				this.fireworkSprite.setLocation(0.8F * this.screenWidth,
						0.75F * this.screenHeight);
				this.fireworkSprite.setVisible(true);
				setFireworkSizes();
				this.fireworkStep = 0;
				this.fireworkActive = true;
			}
		} else {
			this.listener.onAnimationFinish(AnimationType.AnimationFireWork);
		}
	}
	
	/**
	 * These positions replace the ones given at creation in the assign methods. For example,
	 * groups 1 and 2 are created at (0.25, 0.5) but start each run at (0.25, 0.4).
	 */
	private void setFireworkSizes() {
		layoutParticles(fireworkGroup1, 0.25F, 0.4F, 30.0F, 30.0F, false);
		layoutParticles(fireworkGroup2, 0.25F, 0.4F, 25.0F, 25.0F, false);
		layoutParticles(fireworkGroup3, 0.75F, 0.4F, 30.0F, 30.0F, false);
		layoutParticles(fireworkGroup4, 0.75F, 0.4F, 25.0F, 25.0F, false);
		layoutParticles(fireworkGroup5, 0.5F, 0.4F, 30.0F, 30.0F, false);
		layoutParticles(fireworkGroup6, 0.5F, 0.4F, 25.0F, 25.0F, false);
		layoutParticles(fireworkGroup7, 0.5F, 0.4F, 20.0F, 20.0F, false);
		layoutParticles(fireworkGroup8, 0.5F, 0.4F, 15.0F, 15.0F, false);
		layoutParticles(fireworkGroup9, 0.2F, 0.2F, 30.0F, 30.0F, false);
		layoutParticles(fireworkGroup10, 0.2F, 0.2F, 25.0F, 25.0F, false);
		layoutParticles(fireworkGroup11, 0.2F, 0.6F, 30.0F, 30.0F, false);
		layoutParticles(fireworkGroup12, 0.2F, 0.6F, 25.0F, 25.0F, false);
		layoutParticles(fireworkGroup13, 0.8F, 0.2F, 30.0F, 30.0F, false);
		layoutParticles(fireworkGroup14, 0.8F, 0.2F, 25.0F, 25.0F, false);
		layoutParticles(fireworkGroup15, 0.8F, 0.6F, 30.0F, 30.0F, false);
		layoutParticles(fireworkGroup16, 0.8F, 0.6F, 25.0F, 25.0F, false);
	}
	
	private String fireworkImagePath1 = "assets/xing1.png";
	private String fireworkImagePath2 = "assets/xing4.png";
	private String fireworkImagePath3 = "assets/xing2.png";
	private String fireworkImagePath4 = "assets/xing3.png";

	/**
	 * The group textures are the same objects as fireworkTexture1, 3 and 4, not separate images.
	 * If loading fails, every firework field is set to null and each group array is emptied.
	 */
	private boolean loadFireworkSprites() {
		if (this.fireworkSprite == null) {
			try {
				this.fireworkSprite = new Sprite(
						"assets/pklive_prop_yanhua.png");
				this.fireworkTexture1 = new LTexture(this.fireworkImagePath1);
				this.fireworkTexture2 = new LTexture(this.fireworkImagePath2);
				this.fireworkTexture3 = new LTexture(this.fireworkImagePath3);
				this.fireworkTexture4 = new LTexture(this.fireworkImagePath4);
				groupTextureA = fireworkTexture1;
				groupTextureB = fireworkTexture4;
				groupTextureC = fireworkTexture4;
				groupTextureD = fireworkTexture3;
				// Creates all sixteen particle groups, each added to the screen as it is created.
				loadFireworkTextures();
			} catch (OutOfMemoryError e) {
				fireworkSprite = null;
				fireworkTexture3 = (fireworkTexture1 = null);
				fireworkTexture2 = (fireworkTexture4 = null);
				groupTextureD = (groupTextureC = (groupTextureB = (groupTextureA = null)));
				// Groups are hidden before the arrays are replaced, because afterwards the sprites
				// already added could no longer be reached through these fields.
				hideFireworkGroups();
				fireworkGroup1 = new MovingSprite[16];
				fireworkGroup3 = new MovingSprite[16];
				fireworkGroup5 = new MovingSprite[16];
				fireworkGroup7 = new MovingSprite[6];
				fireworkGroup9 = new MovingSprite[16];
				fireworkGroup11 = new MovingSprite[16];
				fireworkGroup2 = new MovingSprite[8];
				fireworkGroup4 = new MovingSprite[8];
				fireworkGroup6 = new MovingSprite[8];
				fireworkGroup8 = new MovingSprite[5];
				fireworkGroup10 = new MovingSprite[8];
				fireworkGroup12 = new MovingSprite[8];
				fireworkGroup13 = new MovingSprite[16];
				fireworkGroup15 = new MovingSprite[16];
				fireworkGroup14 = new MovingSprite[8];
				fireworkGroup16 = new MovingSprite[8];
				return false;
			}
			add(fireworkSprite);
		}
		return true;
	}
	
	/**
	 * Creates the sixteen groups in pairs that share a start point and a texture.
	 */
	private void loadFireworkTextures() {
		assignFireworkGroup1();
		assignFireworkGroup2();
		assignFireworkGroup3();
		assignFireworkGroup4();
		assignFireworkGroup5();
		assignFireworkGroup6();
	}
	
	private void assignFireworkGroup1() {
		// Groups 1 and 2 start at a quarter of the width and groups 3 and 4 at three quarters,
		// each pair with its own texture.
		initParticles(fireworkGroup1, 0.25F, 0.5F, fireworkTexture1);
		initParticles(fireworkGroup2, 0.25F, 0.5F, fireworkTexture1);
		initParticles(fireworkGroup3, 0.75F, 0.5F, fireworkTexture3);
		initParticles(fireworkGroup4, 0.75F, 0.5F, fireworkTexture3);
	}
	
	private void assignFireworkGroup2() {
		// The four centre groups all use the second texture.
		initParticles(fireworkGroup5, 0.5F, 0.5F, fireworkTexture2);
		initParticles(fireworkGroup6, 0.5F, 0.5F, fireworkTexture2);
		initParticles(fireworkGroup7, 0.5F, 0.5F, fireworkTexture2);
		initParticles(fireworkGroup8, 0.5F, 0.5F, fireworkTexture2);
	}
	private void assignFireworkGroup3() {
		// The corner pairs start at (0.3, 0.3), (0.3, 0.7), (0.7, 0.3) and (0.7, 0.7) of the
		// screen.
		initParticles(fireworkGroup9, 0.3F, 0.3F, groupTextureA);
		initParticles(fireworkGroup10, 0.3F, 0.3F, groupTextureA);
	}
	private void assignFireworkGroup4() {
		initParticles(fireworkGroup11, 0.3F, 0.7F, groupTextureB);
		initParticles(fireworkGroup12, 0.3F, 0.7F, groupTextureB);
	}
	private void assignFireworkGroup5() {
		initParticles(fireworkGroup13, 0.7F, 0.3F, groupTextureC);
		initParticles(fireworkGroup14, 0.7F, 0.3F, groupTextureC);
	}
	private void assignFireworkGroup6() {
		initParticles(fireworkGroup15, 0.7F, 0.7F, groupTextureD);
		initParticles(fireworkGroup16, 0.7F, 0.7F, groupTextureD);
	}
	
	private void hideFireworkGroups() {
		setParticlesVisible(fireworkGroup1, false);
		setParticlesVisible(fireworkGroup3, false);
		setParticlesVisible(fireworkGroup2, false);
		setParticlesVisible(fireworkGroup4, false);
		setParticlesVisible(fireworkGroup5, false);
		setParticlesVisible(fireworkGroup6, false);
		setParticlesVisible(fireworkGroup7, false);
		setParticlesVisible(fireworkGroup8, false);
		setParticlesVisible(fireworkGroup9, false);
		setParticlesVisible(fireworkGroup10, false);
		setParticlesVisible(fireworkGroup11, false);
		setParticlesVisible(fireworkGroup12, false);
		setParticlesVisible(fireworkGroup13, false);
		setParticlesVisible(fireworkGroup14, false);
		setParticlesVisible(fireworkGroup15, false);
		setParticlesVisible(fireworkGroup16, false);
	}
	
	public void loadTextures() {
		try {
			this.popularityBarTexture = new LTexture("assets/pklive_renqi_progressbar.png");
			this.scoreBarTexture = new LTexture("assets/pklive_fenshu_progressbar.png");
			this.userDefaultBg = new LTexture("assets/pklive_userdefault_bg.png");
			// The 320x480 screen gets its own background, monkey and mic images, and draw() uses
			// layoutScale 0.8 and micOffset 85 for it.
			if (this.screenWidth == 320 && this.screenHeight == 480) {
				this.monkeyTexture = new LTexture("assets/pk_monkey320.png");
				this.micTexture = new LTexture("assets/pklive_mic320.png");
				this.micIconTexture = new LTexture("assets/pklive_usrmic320.png");
				this.layoutScale = 0.8f;
				this.micOffset = 85;
				backgroundTexture = new LTexture("assets/pklive_bg480.jpg");
			} else {
				backgroundTexture = new LTexture("assets/pklive_bg.jpg");
				this.monkeyTexture = new LTexture("assets/pk_monkey.png");
				this.micTexture = new LTexture("assets/pklive_mic_bg.png");
				this.micIconTexture = new LTexture("assets/pklive_usrmic.png");
				
			}
			
		} catch (OutOfMemoryError e) {
			if (backgroundTexture != null) {
				backgroundTexture.dispose();
			}
			// failed can be read through isFailed(), and the hosting activity is finished through
			// LSystem.screenActivity.
			failed = true;
			backgroundTexture = null;
			userDefaultBg = null;
			this.monkeyTexture = null;
			this.micTexture = null;
			LSystem.screenActivity.finish();
		}
	}
	public void release() { 
		// Stops every effect and the panel transition without disposing anything. released also
		// makes queueTexture dispose new textures, and stepX = 0 stops horizontal slide steps from
		// moving anything.
		released = true;
		if (clapEffect != null) {
			clapEffect.setVisible(false);
		}
		eggActive = false;
		flowerGrowing = false;
		flowerSpreading = false;
		lipActive = false;
		slipperActive = false;
		fireworkActive = false;
		animating = false;
		busy = false;
		stepX = 0.0F;
	}
	public void reset() {
		// Cancels the pending 1536 message and disposes both queued textures. It then puts the
		// transition back to the first leftward slide, with the same geometry as the end of
		// layoutSizes. released is not set, so queueTexture keeps textures again afterwards.
		this.handler.removeMessages(1536);
		animating = false;
		busy = false;
		disposeTexture(currentTexture);
		currentTexture = null;
		disposeTexture(nextTexture);
		nextTexture = null;
		resumePending = false;
		moveMode = Movement.Move2Left;
		fadeOutAlpha = 1.0f;
		fadeInAlpha = 1.0f;
		resetState();
		cropX = 0.0f;
		cropY = panelHeight;
		posX = startX + panelWidth;
		posY = startY;
		cropWidth = 0.0f;
		cropHeight = 0.0f;
		viewWidth = cropX;
		viewHeight = panelHeight;
	}
	
	@Override
	public void onLoad() {
		// backgroundTexture is null if loadTextures ran out of memory; draw() then draws nothing.
		setBackground(this.backgroundTexture);
	}

	@Override
	public void touchDown(LTouch arg0) {
	}

	@Override
	public void touchMove(LTouch arg0) {
	}

	@Override
	public void touchUp(LTouch arg0) {
	}

	@Override
	public LTransition onTransition() {
		// The screen appears without a transition effect.
		return LTransition.newEmpty();
	}
	
	@Override
	public void dispose() {
		flowerSpreading = false;
		// A lipStep of 100 is beyond every step the lip timeline checks.
		lipStep = 100;
		lipActive = false;
		flowerSpreading = false;
		fireworkActive = false;
		listener = null;
		showLeftPopularity = false;
		showLeftScore = false;
		showRightPopularity = false;
		showRightScore = false;
		// reset disposes the two queued panel textures before the screen's own textures are
		// released below.
		reset();
		busy = false;
		disposeTexture(backgroundTexture);
		backgroundTexture = null;
		disposeTexture(userDefaultBg);
		userDefaultBg = null;
		disposeTexture(scoreBarTexture);
		scoreBarTexture = null;
		disposeTexture(popularityBarTexture);
		popularityBarTexture = null;
		disposeTexture(micTexture);
		micTexture = null;
		disposeTexture(monkeyTexture);
		monkeyTexture = null;
		disposeTexture(leftFrame);
		leftFrame = null;
		disposeTexture(rightFrame);
		rightFrame = null;
		disposeTexture(flowerTexture);
		flowerTexture = null;
		disposeTexture(lipTexture);
		lipTexture = null;
		disposeTexture(fireworkTexture1);
		fireworkTexture1 = null;
		disposeTexture(fireworkTexture3);
		fireworkTexture3 = null;
		disposeTexture(fireworkTexture4);
		fireworkTexture4 = null;
		disposeTexture(fireworkTexture2);
		fireworkTexture2 = null;
		disposeTexture(groupTextureB);
		groupTextureB = null;
		disposeTexture(groupTextureA);
		groupTextureA = null;
		disposeTexture(groupTextureD);
		groupTextureD = null;
		disposeTexture(groupTextureC);
		groupTextureC = null;
		if (lipTextures != null) {
			for (LTexture element : lipTextures) {
				disposeTexture(element);
			}
			lipTextures = null;
		}
		disposeTexture(micIconTexture);
		micIconTexture = null;
		// super.dispose() runs last, after every texture this class holds has been released.
		super.dispose();
	}

	
	@Override
	public void draw(GLEx gl) {
		// Nothing at all is drawn unless the background loaded. The monkey is centred using 90% of
		// its width. On 540x960 with layoutScale 0.69, the monkey's y is (960 - 137) * 0.69 ≈
		// 567.9 and the mic's y is (960 - 36) * 0.69 ≈ 637.6.
		if(backgroundTexture != null) {
			//画猴子图片
			gl.draw(monkeyTexture,(screenWidth - monkeyTexture.getWidth() * 0.9F) / 2, (screenHeight - 137)*layoutScale,monkeyTexture.getWidth(),monkeyTexture.getHeight(), true);
			//画麦
			gl.draw(micTexture,(screenWidth - micTexture.getWidth()) / 2, (screenHeight - micOffset)*layoutScale, micTexture.getWidth(),micTexture.getHeight(), true);
			// The outgoing texture is drawn first, so the incoming one appears on top of it.
			if (busy) {
				drawFadeOut(gl, currentTexture);
				drawFadeIn(gl, nextTexture);
			}
			
			// Undoes the fadeInAlpha that drawFadeIn leaves set, so the frames and bars are drawn
			// opaque.
			gl.setAlpha(1.0F);
			gl.draw(leftFrame, leftIconX, iconY, iconWidth, iconHeight, true);
			gl.draw(rightFrame, rightIconX, iconY, iconWidth, iconHeight, true);
			if (leftMicOn) {
				gl.draw(micIconTexture, leftMicX, micY, micIconTexture.getWidth(),
						micIconTexture.getHeight(), true);
			}
			if (rightMicOn) {
				gl.draw(micIconTexture, rightMicX, micY,
						micIconTexture.getWidth(), micIconTexture.getHeight(),
						true);
			}
			// Each bar is drawn at its stored length and barHeight. The right-side bars start at
			// the x computed in setBarVisible.
			if (showLeftPopularity) {
				gl.draw(popularityBarTexture, leftBarX, popularityBarY,
						leftPopularityBarLength, barHeight, true);
			}
			if (showLeftScore) {
				gl.draw(scoreBarTexture, leftBarX, scoreBarY,leftScoreBarLength, barHeight, true);
			}
			if (showRightPopularity) {
				gl.draw(popularityBarTexture, rightBarX, popularityBarY,rightPopularityBarLength, barHeight, true);
			}
			if (showRightScore) {
				gl.draw(scoreBarTexture, rightScoreBarX, scoreBarY,rightScoreBarLength, barHeight, true);
			}
		}
	}
	
}
