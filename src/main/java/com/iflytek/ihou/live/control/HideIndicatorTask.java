/*
 * Runnable that, when run, makes the given AlphabetListView's hint view invisible while it still
 * keeps its layout space.
 */
package com.iflytek.ihou.live.control;

import android.view.View;

// 隐藏快速select的提示框
final class HideIndicatorTask implements Runnable
{
    final AlphabetListView listView;

    HideIndicatorTask(AlphabetListView v)
    {
        listView = v;
    }

    public void run()
    {
        listView.hintView.setVisibility(View.INVISIBLE);
    }
}
