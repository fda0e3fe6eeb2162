/*
 * Runs the local song search and then the local singer search for one keyword, in that order, as a
 * task for the search screen's executor.
 */
package cn.weldabex.ui.findsong.activity;

class SearchSongsTask implements Runnable {
    String keyword = "";
    final SearchSongsActivity activity;
    
    SearchSongsTask(SearchSongsActivity act, String k) {
        this.keyword = k;
        this.activity = act;
    }

    @Override
    public void run() {
        activity.searchSongsLocally(keyword);
        activity.searchSingersLocally(keyword);
    }
    
}
