/*
 * Closes the search screen's progress dialog, wrapped as a Runnable so the call can be posted.
 */
package cn.weldabex.ui.findsong.activity;

class SearchSongsCloseDialogTask implements Runnable {
    final SearchSongsActivity activity;
    
    SearchSongsCloseDialogTask(SearchSongsActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.closeProgressDialog();
    }
    
}
