/*
 * Runnable that shows a short toast of a string resource, looked up and displayed through the
 * activity's application context; ToastHelper queues it on the UI thread with runOnUiThread.
 */
package com.iflytek.challenge.control;

import android.app.Activity;
import android.widget.Toast;

/**
 * 资源提示线程
 * 
 */
final class ToastResourceTask implements Runnable
{
    final Activity activity;
    
    final int resourceId;
    
    ToastResourceTask(Activity activity, int resourceId)
    {
        this.activity = activity;
        this.resourceId = resourceId;
    }
    
    @Override
    public void run()
    {
        Toast.makeText(
                activity.getApplicationContext(),
                activity.getApplicationContext().getString(resourceId),
                Toast.LENGTH_SHORT).show();
    }
}
