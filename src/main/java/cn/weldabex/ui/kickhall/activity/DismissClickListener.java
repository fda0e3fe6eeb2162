/*
 * Click listener that dismisses the dialog it was built with, whatever view was clicked.
 */
package cn.weldabex.ui.kickhall.activity;

import android.app.Dialog;
import android.view.View;

 class DismissClickListener implements View.OnClickListener {

    final ChallengeActivity context;
    final Dialog dialog;

     DismissClickListener(ChallengeActivity challengeactivity, Dialog dialog1) {
        this.context = challengeactivity;
        this.dialog = dialog1;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
