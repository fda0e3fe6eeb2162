/*
 * Animation listener that runs an optional callback when the animation ends. Start and repeat
 * events are ignored.
 */
package cn.weldabex.ui.home.view;

import android.view.animation.Animation;

class RunnableAnimationListener implements Animation.AnimationListener{

    final FightLayout layout;
        private final Runnable callback;
		
		RunnableAnimationListener(FightLayout fightlayout,
                Runnable runnable)
        {
            layout = fightlayout;
            callback = runnable;
        }


        @Override
		public void onAnimationEnd(Animation animation) {
			// The null check lets a caller pass no follow-up work, in which case the animation's
			// end does nothing.
			if(callback!=null)
				callback.run();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		
		}

		@Override
		public void onAnimationStart(Animation animation) {
		
		}
    }
