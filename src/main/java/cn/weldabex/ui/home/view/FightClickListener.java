/*
 * Click handler for one fight entry. It starts the layout's selection animation with the given
 * callback, then after 300 ms runs FightActionRunnable for the stored action code.
 */
package cn.weldabex.ui.home.view;

import android.view.View;

class FightClickListener implements android.view.View.OnClickListener{

    public void onClick(View view)
    {
        layout.animateSelection(view, callback);
        layout.mHandler.postDelayed(new FightActionRunnable(this), 300L);
    }

    int action;
    private final Runnable callback;
    final FightLayout layout;

    FightClickListener(FightLayout fightlayout, Runnable runnable, int i)
    {
        layout = fightlayout;
        action = -1;
        callback = runnable;
        action = i;
    }
}
