/*
 * Runs the record animation sequence: stops the turntable spin, starts the pendulum animation,
 * then scales up both the default head image and the turntable image.
 */
package cn.weldabex.ui.kickhall.activity;

class StartAnimRunnable implements Runnable{

	final ChallengeActivity activity;

	StartAnimRunnable(ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 停止唱片转圈
		activity.stopTurntablesRotateAnim();
		// 唱片出现
		activity.startPendulumAnim();
		// 歌手头像盒唱片放大
		activity.startTurntablesScaleAnim(activity.mHeadDefaultImg);
		activity.startTurntablesScaleAnim(activity.mTurntablesImg);
	}
	
}
