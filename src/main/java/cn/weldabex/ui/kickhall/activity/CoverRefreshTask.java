/*
 * Timer task that sends a cover-data request for the activity's mCoverid on every run, building a
 * fresh KickHallRequest each time.
 */
package cn.weldabex.ui.kickhall.activity;

import java.util.TimerTask;

import cn.weldabex.logic.kickhall.KickHallRequest;

class CoverRefreshTask extends TimerTask {

  

    CoverRefreshTask(SeekPlayerActivity activity){
        this.activity = activity ;
    }
    
    final SeekPlayerActivity activity ;
    
    
    @Override
    public void run() {
        new KickHallRequest(activity).requestCoverData(false,activity. mCoverid, "1");
    }
}
