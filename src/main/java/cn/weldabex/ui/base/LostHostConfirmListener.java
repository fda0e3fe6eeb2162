/*
 * On click, sets RESULT_OK on the LostHostDialog before finishing it, so a caller waiting for its
 * result receives OK.
 */
package cn.weldabex.ui.base;

import android.app.Activity;
import android.view.View;

class LostHostConfirmListener implements View.OnClickListener {
    final LostHostDialog dialog;

    LostHostConfirmListener(final LostHostDialog lostHostDialog) {
        dialog = lostHostDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.setResult(Activity.RESULT_OK);
        dialog.finish();
    }
}
