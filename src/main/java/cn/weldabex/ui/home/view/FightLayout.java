/*
 * Expandable menu made of a toggle button over a container of animated image items, all inflated
 * from one layout. Tapping the toggle or the container flips expanded: the items slide in, or they
 * slide out and HideBannerRunnable is posted. Each item gets a FightClickListener carrying its
 * index and a FightStartRunnable. animateSelection plays a selected animation on the tapped item
 * and a deselected one on the others, and shrinks the toggle away; the given action runs only when
 * that shrink finishes.
 */
package cn.weldabex.ui.home.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.weldabex.ui.home.anima.AnimType;
import cn.weldabex.ui.home.anima.DeselectedAnimation;
import cn.weldabex.ui.home.anima.ScaleAlphaOutAnimation;
import cn.weldabex.ui.home.anima.SelectedAnimation;
import cn.weldabex.ui.home.anima.SlideAnimation;

import com.iflytek.ihoupkclient.R;

public class FightLayout extends LinearLayout implements View.OnClickListener {
	private Context mContext;
	AnimaRelativeLayout animaLayout;
	private ImageView toggleButton;
	private boolean expanded = false;
	Handler mHandler = new Handler();
	Activity activity = null;
	
	public FightLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
		bindListeners();
	}

	private void initViews() {
		View fightLayout = LayoutInflater.from(mContext).inflate(R.layout.activity_home_fight, null);
		
		animaLayout = (AnimaRelativeLayout) fightLayout.findViewById(R.id.layout_anima_container);
		toggleButton = (ImageView) fightLayout.findViewById(R.id.btn_toggle);

		// Inflated without a parent, so the layout's own root params are dropped and replaced by
		// wrap-content on both axes.
		addView(fightLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	final void animateSelection(View view, Runnable action) {
		// Cleared at once so the next toggle tap expands the menu again.
		expanded = false;
		Animation scaleAlphaOutAnimation = new ScaleAlphaOutAnimation(300);
		Animation selectedAnimation = new SelectedAnimation(300);

		scaleAlphaOutAnimation.setInterpolator(new AnticipateInterpolator(2f));
		scaleAlphaOutAnimation.setAnimationListener(new RunnableAnimationListener(
				this, action));
		toggleButton.startAnimation(scaleAlphaOutAnimation);

		for (int i = 0; i < animaLayout.getChildCount(); i++) {
			View child = animaLayout.getChildAt(i);

			if (child instanceof AnimaImageView) {
				// Items are matched by view id, not by reference.
				if (child.getId() != view.getId()) {
					child.startAnimation(new DeselectedAnimation(300));
				} else {
					child.startAnimation(selectedAnimation);
				}
			}
		}
	}

	private void bindListeners() {
		// The index passed on counts every child of the container.
		for (int i = 0; i < animaLayout.getChildCount(); i++)
			animaLayout.getChildAt(i).setOnClickListener(
					new FightClickListener(this, new FightStartRunnable(this), i));

		toggleButton.setOnClickListener(this);
		// 点击动画布局时，将展开的按钮收回
		animaLayout.setOnClickListener(this);
	}

	private void toggleExpanded() {
		if (!expanded) {
			animaLayout.setVisibility(View.VISIBLE);
			SlideAnimation.animate(animaLayout, AnimType.IN);
		} else {
			SlideAnimation.animate(animaLayout, AnimType.OUT);
			// The 500 ms delay outlasts the slide-out, at most 100 ms of stagger plus 200 ms, so
			// the posted runnable runs after every item has finished.
			mHandler.postDelayed(new HideBannerRunnable(this), 500);
		}

		expanded = !expanded;
	}
	
	public void setActivity(Activity mactivity){
		activity = mactivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_toggle:
		case R.id.layout_anima_container:
			toggleExpanded();
			break;
		default:
			break;
		}
	}
}
