/*
 * On click, sets RESULT_OK on the given dialog activity and then finishes it; the result must be
 * set before finish to reach the caller.
 */
package cn.weldabex.ui.base;

import android.app.Activity;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final BaseDialog dialog;

    DialogCloseListener(BaseDialog baseDialog) {
        dialog = baseDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.setResult(Activity.RESULT_OK);
        dialog.finish();
    }
}
