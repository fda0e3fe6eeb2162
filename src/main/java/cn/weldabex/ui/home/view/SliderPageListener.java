/*
 * Page-change listener that setData installs. On each selection it stores the position as
 * currentPage, so the next auto tick continues from there. It then moves the highlight from the
 * lastPage dot to the new one. It relies on dots having an entry for every position.
 */
package cn.weldabex.ui.home.view;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.iflytek.ihoupkclient.R;

class SliderPageListener implements ViewPager.OnPageChangeListener {

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    public void onPageSelected(int position) {
        layout.currentPage = position;
        ((ImageView) layout.dots.get(position)).setImageResource(R.drawable.dot_focused);
        ((ImageView) layout.dots.get(layout.lastPage)).setImageResource(R.drawable.dot_normal);
        // Remembered for the next unhighlight. Because that unhighlight runs after the highlight,
        // reselecting the same position leaves its dot normal.
        layout.lastPage = position;
    }

    final SliderLinearLayout layout;

    SliderPageListener(SliderLinearLayout sliderLinearLayout) {
        layout = sliderLinearLayout;
    }
}
