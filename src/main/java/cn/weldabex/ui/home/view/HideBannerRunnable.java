/*
 * Posted work for FightLayout. Setting the layer to GONE also removes it from layout, so it takes
 * no space until it is made visible again.
 */
package cn.weldabex.ui.home.view;

import android.view.View;

/**
 * Hides the layout's animation layer.
 */
class HideBannerRunnable implements Runnable
{

    final FightLayout layout;

    HideBannerRunnable(FightLayout fightlayout)
    {
        layout = fightlayout;
    }

    public void run()
    {
        layout.animaLayout.setVisibility(View.GONE);
    }
}
