/*
 * Runnable that disables the player view's seek bar so the position cannot be dragged.
 */
package cn.weldabex.ui.kickhall.activity;

class DisableSeekBarTask implements Runnable {
    
  

    DisableSeekBarTask(SeekPlayerView view){
        this.view = view ;
    }
    
    final SeekPlayerView view ;
   
    @Override
    public void run() {

        view. mSeekBar.setEnabled(false);
    }
}
