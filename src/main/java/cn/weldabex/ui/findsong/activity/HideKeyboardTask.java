/*
 * Wraps the search screen's hideKeyboard in a Runnable, so the call can be posted and run later.
 */
package cn.weldabex.ui.findsong.activity;

class HideKeyboardTask implements Runnable {
    final SearchSongsActivity activity;
    
    HideKeyboardTask(SearchSongsActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.hideKeyboard();
    }
    
}
