/*
 * Hides the layout's letter hint when the handler runs it after a letter selection.
 */
package cn.weldabex.ui.findsong.view;

import android.view.View;

public class HideHintTask implements Runnable {
    final AlphaBetLayout layout;

    public HideHintTask(AlphaBetLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.letterHint.setVisibility(View.GONE);
    }
}
