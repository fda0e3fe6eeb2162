/*
 * Receives callbacks from the multi-sound mixer started by TuningAideActivity and drives its
 * progress dialog and result. On completion it marks the work as mixed, closes the dialog, cancels
 * the mixer and detaches this listener, then plays the result. When finishWhenDone is set, it also
 * returns result 1, stops playback and closes the screen. Progress reports go to the UI thread
 * through MixProgressRunnable.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.util.TaskHandlerProgressDialog;
import com.iflytek.voicefx.MutilSoundListener;
import cn.weldabex.ui.kickhall.manager.SeekManager;

class MixProgressListener implements MutilSoundListener {

    /**
     * 标识完成混音处理后是否立即返回结果并关闭页面
     */
    final boolean  finishWhenDone ;
    
    
    MixProgressListener(TuningAideActivity activity, boolean finish){
        this.activity = activity ;
        this.finishWhenDone  = finish ;
    }
    
    final TuningAideActivity activity ;
    
    @Override
    public void onComplete() {
        
        // Set first, so that the save button in TuningAideClickListener can close directly instead
        // of mixing again.
        activity. mIsMix = true;

        activity. closeProgressDialog();
        
        activity. mMutilSoundMgr.cancel();
        
        activity. mMutilSoundMgr.setIMutilSoundListener(null);
        activity. playTuningAideWork();

        if(finishWhenDone){
            activity.setResult(1);
            SeekManager.getInstance().stop();
           
            activity.finish();
        }
    }

    @Override
    public void onProgress(int position) {
        // 进度增长
        activity.runOnUiThread(new MixProgressRunnable(this, position));
    }

    @Override
    public void onError(String msg) {

        // mIsMix stays false on error, so a later save starts a new mix.
        activity. closeProgressDialog();
        activity. mMutilSoundMgr.cancel();
        TaskHandlerProgressDialog.setIDismissListener(null);
    }

    @Override
    public void onCancel() {
        activity. closeProgressDialog();
    }

}
