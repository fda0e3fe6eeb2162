/*
 * Shows the buffering percentage as the seek bar's secondary progress and marks the view as
 * buffering.
 */
package cn.weldabex.ui.kickhall.activity;

class BufferProgressTask implements Runnable {

  

    BufferProgressTask(SeekPlayerView view , int percent ){
        this.view = view ;
        this.percent  = percent ;
    }
    
    final SeekPlayerView view ;
    
    final int   percent ;
    
    @Override
    public void run() {

        // Multiplying before dividing keeps integer precision: 40 percent of a max of 1000 gives
        // 400.
        view. mSeekBar.setSecondaryProgress((percent * view.mSeekBar.getMax()) / 100);
        view. mIsBuffer = true;
    }

}
