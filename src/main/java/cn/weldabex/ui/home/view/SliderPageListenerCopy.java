/*
 * Page-change listener that resetData installs. Like SliderPageListener, it records the selected
 * position as currentPage and moves the dot highlight from lastPage to that position. resetData
 * builds all dots unhighlighted and sets lastPage to 0, so the first selection leaves exactly one
 * dot highlighted.
 */
package cn.weldabex.ui.home.view;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.iflytek.ihoupkclient.R;

class SliderPageListenerCopy implements ViewPager.OnPageChangeListener {

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    public void onPageSelected(int position) {
        layout.currentPage = position;
        ((ImageView) layout.dots.get(position)).setImageResource(R.drawable.dot_focused);
        ((ImageView) layout.dots.get(layout.lastPage)).setImageResource(R.drawable.dot_normal);
        // Feeds the next selection, which resets this dot before highlighting the newly chosen
        // one.
        layout.lastPage = position;
    }


    final SliderLinearLayout layout;

    SliderPageListenerCopy(SliderLinearLayout sliderLinearLayout) {
        layout = sliderLinearLayout;
    }
}
