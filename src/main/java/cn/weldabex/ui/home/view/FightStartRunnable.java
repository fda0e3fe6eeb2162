/*
 * Posted work that moves FightStartTask off the calling thread by starting a new Thread for it on
 * each run.
 */
package cn.weldabex.ui.home.view;

class FightStartRunnable implements Runnable {

    final FightLayout layout;

    FightStartRunnable(FightLayout fightlayout) {
        layout = fightlayout;
    }

    public void run() {
        Thread thread = new Thread(new FightStartTask(this));
        thread.start();
    }
}
