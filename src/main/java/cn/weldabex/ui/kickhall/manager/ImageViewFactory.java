/*
 * Supplies a ViewSwitcher with new ImageViews on a black background that fill a FrameLayout parent
 * and scale each image to fit, centred, inside it.
 */
package cn.weldabex.ui.kickhall.manager;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.iflytek.ihou.app.ChallengeApplication;

final class ImageViewFactory implements ViewSwitcher.ViewFactory {

	public View makeView() {
		ImageView imageView = new ImageView(ChallengeApplication.getContext());
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		return imageView;
	}
}
