package cn.weldabex.ui.findsong.activity;

/**
 * Runnable that hides the soft keyboard when posted.
 */
class SearchSongsRefreshTask implements Runnable {
    final SearchSongsActivity activity;
    
    SearchSongsRefreshTask(SearchSongsActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.hideKeyboard();
    }
    
}
