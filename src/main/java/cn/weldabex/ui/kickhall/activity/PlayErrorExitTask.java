/*
 * Reports error code 9 to the player view of the given PlayCheckTask and then exits the player.
 */
package cn.weldabex.ui.kickhall.activity;

class PlayErrorExitTask implements Runnable {

  

    PlayErrorExitTask(PlayCheckTask source){
       this.source = source ;
    }
    
    final PlayCheckTask source ; 
    
    
    @Override
    public void run() {

        source. view.onErrorOccured(9);
        source. view.exitAppricate();

    }
}
