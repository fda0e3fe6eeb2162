/*
 * Closes the song list screen's progress dialog, wrapped as a Runnable so the call can be posted.
 */
package cn.weldabex.ui.findsong.activity;

class SongListCloseDialogTask implements Runnable {
    final SongListActivity activity;
    
    SongListCloseDialogTask(SongListActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.closeProgressDialog();
    }
    
}
