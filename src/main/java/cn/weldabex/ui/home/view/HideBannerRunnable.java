package cn.weldabex.ui.home.view;

/**
 * Hides the layout's animation layer; 8 is View.GONE.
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
        layout.animaLayout.setVisibility(8);
    }
}
