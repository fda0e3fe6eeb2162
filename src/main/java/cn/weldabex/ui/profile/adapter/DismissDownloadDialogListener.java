/*
 * Clears the adapter's errorDialog when the error dialog's cancel button is pressed, so the next
 * failure builds a new dialog bound to its own DownloadInfo.
 */
package cn.weldabex.ui.profile.adapter;

import android.content.DialogInterface;

class DismissDownloadDialogListener implements DialogInterface.OnClickListener {

        DismissDownloadDialogListener(ProfileWorkAdapter adapter) {
            this.profileAdapter = adapter;
        }

        public void onClick(DialogInterface dialog, int which) {
            this.profileAdapter.errorDialog = null;
        }
    final ProfileWorkAdapter profileAdapter;
}
