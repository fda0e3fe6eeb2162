// Stand-in for the LGame engine's LGameAndroid2DActivity: an Activity whose content is a
// FrameLayout holding a view that draws the current Screen (GLEx on the view's Canvas), hands it
// touches and ticks it at the screen's frame rate while the activity is resumed. onMain() runs in
// onCreate.
package org.loon.framework.android.game;

import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.Screen;
import org.loon.framework.android.game.core.graphics.opengl.GLEx;
import org.loon.framework.android.game.core.input.LTouch;
import org.loon.framework.android.game.core.timer.LTimerContext;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class LGameAndroid2DActivity extends Activity {
	private FrameLayout frameLayout;
	private GameView gameView;
	private Screen screen;
	private int maxWidth;
	private int maxHeight;
	private boolean destroy;
	private boolean running;
	private long lastTick;

	private final Runnable tick = new Runnable() {
		public void run() {
			if (running && screen != null) {
				long now = SystemClock.uptimeMillis();
				LTimerContext context = new LTimerContext();
				context.timeSinceLastUpdate = now - lastTick;
				lastTick = now;
				screen.tick(context);
				gameView.invalidate();
				gameView.postDelayed(this, 1000 / screen.getFPS());
			}
		}
	};

	public abstract void onMain();

	public abstract void onGamePaused();

	public abstract void onGameResumed();

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		LSystem.screenActivity = this;
		frameLayout = new FrameLayout(this);
		onMain();
	}

	/** Puts the game view in the frame layout and shows it; landscape is not used here. */
	public void initialization(boolean landscape) {
		gameView = new GameView(this);
		frameLayout.addView(gameView, new FrameLayout.LayoutParams(maxWidth > 0 ? maxWidth : ViewGroup.LayoutParams.MATCH_PARENT,
				maxHeight > 0 ? maxHeight : ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(frameLayout);
	}

	public void maxScreen(int width, int height) {
		maxWidth = width;
		maxHeight = height;
	}

	public void setScreen(Screen screen) {
		this.screen = screen;
		screen.onLoad();
	}

	public void showScreen() {
		if (!running) {
			running = true;
			lastTick = SystemClock.uptimeMillis();
			gameView.post(tick);
		}
	}

	public FrameLayout getFrameLayout() {
		return frameLayout;
	}

	/** Whether leaving the game ends the process; the stand-in only keeps the flag. */
	public void setDestroy(boolean destroy) {
		this.destroy = destroy;
	}

	public View inflate(int layoutId) {
		return getLayoutInflater().inflate(layoutId, null);
	}

	public void removeView(View view) {
		frameLayout.removeView(view);
	}

	@Override
	protected void onPause() {
		super.onPause();
		running = false;
		onGamePaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onGameResumed();
		if (gameView != null && screen != null) {
			showScreen();
		}
	}

	@Override
	protected void onDestroy() {
		running = false;
		screen = null;
		if (LSystem.screenActivity == this) {
			LSystem.screenActivity = null;
		}
		super.onDestroy();
	}

	private class GameView extends View {
		GameView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (screen != null) {
				screen.createUI(new GLEx(canvas), getWidth(), getHeight());
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (screen == null) {
				return false;
			}
			// Every touch is handed on as an empty LTouch with no position, so a Screen cannot
			// tell where the view was touched; the engine's LTouch gives the touch's x and y.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				screen.touchDown(new LTouch());
				break;
			case MotionEvent.ACTION_MOVE:
				screen.touchMove(new LTouch());
				break;
			case MotionEvent.ACTION_UP:
				screen.touchUp(new LTouch());
				break;
			default:
				break;
			}
			return true;
		}
	}
}
