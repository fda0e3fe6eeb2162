/*
 * Ends a performance after a singing error. It clears the singing flag, stops evaluation and
 * publishing, posts handler messages, then shows a tip chosen by the error type.
 */
package com.iflytek.ihou.live.control;

class SingErrorRunnable implements Runnable {

    final PkLiveActivity activity;
    final int type;

    SingErrorRunnable(PkLiveActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }
    
    @Override
    public void run() {
        activity.singing = false;
        
        // With no engine, only engineStarted is reset; with an engine, stop() is called and the
        // flag is left as it is here.
        if(activity.evaluationEngine != null)
            activity.evaluationEngine.stop();
        else
            activity.engineStarted = false;
        // Only the client in use (RTMP or stream) is asked to stop, and only while it is still
        // publishing.
        if (activity.useRtmp) {
            if (activity.rtmpClient.isPublishing()) {
                activity.rtmpClient.stopRtmpPublish();
            }
        } else {
            if (activity.streamClient.isPublishing()) {
                activity.streamClient.deletePublishStream();
            }
        }
        

        activity.handler.sendEmptyMessage(522);
        activity.handler.obtainMessage(528, 0, 0).sendToTarget();
        // Messages 522 and 528 are sent at once; message 525 with arg1 -1 follows three seconds
        // later.
        activity.handler.sendMessageDelayed(activity.handler.obtainMessage(525, -1, 0), 3 * 1000);
        
        // Types 0 to 6 each pick one tip string; any other type shows no tip.
        switch(type)
        {
        case 0:
            activity.sendTipMessage(520, 2131296373, 0L);
            break;
        case 1:
            activity.sendTipMessage(520, 2131296377, 0L);
            break;
        case 2:
            activity.sendTipMessage(520, 2131296374, 0L);
            break;
        case 3:
            activity.sendTipMessage(520, 2131296361, 0L);
            break;
        case 4:
            activity.sendTipMessage(520, 2131296362, 0L);
            break;
        case 5:
            activity.sendTipMessage(520, 2131296363, 0L);
            break;
        case 6:
            activity.sendTipMessage(520, 2131296364, 0L);
            break;
        }
    }
    
}
