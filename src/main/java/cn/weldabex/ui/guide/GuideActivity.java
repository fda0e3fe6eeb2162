/*
 * Shows a four-page swipeable introduction. initPages inflates four layouts into a list that
 * GuidePagerAdapter feeds to the ViewPager, and the last page's button hands off to
 * GuideFinishListener. The launching intent's extras are kept so that listener can forward them,
 * and the Back key records the guide as done in ChallengePrefs.
 */
package cn.weldabex.ui.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.ihou.app.ChallengeApplication;

import java.util.ArrayList;
import java.util.List;
import com.iflytek.ihoupkclient.R;

public class GuideActivity extends BaseActivity {
    
    private ViewPager viewPager;
    /**
     * Page views in display order; adapter position n maps to element n, so the add order below
     * fixes the swipe order.
     */
    private List pages;

    private View firstPageView;
    private View secondPageView;
    private View thirdPageView;
    private View fourthPageView;

    /**
     * Launch intent extras, or null if none were sent; GuideFinishListener reads this
     * package-visible field.
     */
    Bundle extras = null;

    /**
     * 初始化引导页面
     */
    private void initPages() {
        // Must run after setContentView, since findViewById searches the content layout.
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.pages = new ArrayList();
        LayoutInflater inflater = LayoutInflater.from(this);
        this.firstPageView = inflater.inflate(R.layout.viewpage_one, null);
        this.secondPageView = inflater.inflate(R.layout.viewpage_two, null);
        this.thirdPageView = inflater.inflate(R.layout.viewpage_three, null);
        this.fourthPageView = inflater.inflate(R.layout.viewpage_four, null);

        // The finish button is looked up in the fourth page's own inflated view, not the activity
        // layout.
        View usingBtn = fourthPageView.findViewById(R.id.btn_using);
        usingBtn.setOnClickListener(new GuideFinishListener(this));
        this.pages.add(this.firstPageView);
        this.pages.add(this.secondPageView);
        this.pages.add(this.thirdPageView);
        this.pages.add(this.fourthPageView);

        this.viewPager.setAdapter(new GuidePagerAdapter(this, this.pages));
        this.viewPager.setCurrentItem(0);
        this.viewPager
                .setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    /**
     * 小标志位更新
     * 
     * @param index 当前页序号
     */
    final void updateIndicator(int index) {
        // All four dots are reset first so only the one picked below stays highlighted; for index
        // 1 the second dot ends up selected and the others normal.
        findViewById(R.id.guide_iterator1).setBackgroundResource(
                R.drawable.gradient_27CCBB_circle_normal);
        findViewById(R.id.guide_iterator2).setBackgroundResource(
                R.drawable.gradient_27CCBB_circle_normal);
        findViewById(R.id.guide_iterator3).setBackgroundResource(
                R.drawable.gradient_27CCBB_circle_normal);
        findViewById(R.id.guide_iterator4).setBackgroundResource(
                R.drawable.gradient_27CCBB_circle_normal);
        switch (index) {
        case 0:
            findViewById(R.id.guide_iterator1).setBackgroundResource(
                    R.drawable.gradient_27CCBB_circle_selected);
            break;
        case 1:
            findViewById(R.id.guide_iterator2).setBackgroundResource(
                    R.drawable.gradient_27CCBB_circle_selected);
            break;
        case 2:
            findViewById(R.id.guide_iterator3).setBackgroundResource(
                    R.drawable.gradient_27CCBB_circle_selected);
            // tv_toUsing is shown on the third page and hidden on the fourth; indexes outside 0 to
            // 3 only reset the dots.
            findViewById(R.id.tv_toUsing).setVisibility(View.VISIBLE);
            break;
        case 3:
            findViewById(R.id.tv_toUsing).setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);
        extras = getIntent().getExtras();

        initPages();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back writes and commits the first-install flag, then returns true without calling super,
        // consuming the event so the activity stays open.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            
            ChallengePrefs.getInstance(ChallengeApplication.getContext())
                    .setFirstInstallDoneForVersion();
            ChallengePrefs.getInstance(ChallengeApplication.getContext())
                    .commit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    
}
