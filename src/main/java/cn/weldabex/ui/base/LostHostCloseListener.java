/*
 * Finishes the given LostHostDialog on click without setting a result, unlike
 * LostHostConfirmListener.
 */
package cn.weldabex.ui.base;

import android.view.View;

class LostHostCloseListener implements View.OnClickListener {
    final LostHostDialog dialog;

    LostHostCloseListener(final LostHostDialog lostHostDialog) {
        dialog = lostHostDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.finish();
    }
}
