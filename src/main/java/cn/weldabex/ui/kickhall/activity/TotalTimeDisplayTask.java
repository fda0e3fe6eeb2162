/*
 * Runnable that formats the view's mTotalTimel with CaculateMp3Time and shows it in the total-time
 * text view.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.util.CaculateMp3Time;

class TotalTimeDisplayTask implements Runnable {

    

    TotalTimeDisplayTask( SeekPlayerView view ){
        this.view = view ;
    }
    

    
    final SeekPlayerView view ;
    
    @Override
    public void run() {

        view. mTotaltimeTv.setText(CaculateMp3Time.getMp3PlayStandardTimeFormat( view. mTotalTimel));
    }

}
