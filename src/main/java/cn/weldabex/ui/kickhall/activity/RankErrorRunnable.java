/*
 * Posted when the rank request fails; it only closes the progress dialog, leaving the rank views
 * untouched.
 */
package cn.weldabex.ui.kickhall.activity;

class RankErrorRunnable implements Runnable {
    final LoadRankRequestListener owner;

    RankErrorRunnable(LoadRankRequestListener loadrankrequestlistener) {
        owner = loadrankrequestlistener;
    }

    @Override
    public void run() {
        owner.owner.activity.closeProgressDialog();
    }
}
