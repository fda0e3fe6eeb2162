/*
 * Runnable that shows the given text as a short toast through the activity's application context;
 * ToastHelper.showTextToastOnUi queues it on the UI thread.
 */
package com.iflytek.challenge.control;

import android.app.Activity;
import android.widget.Toast;

/**
 * Text提示线程
 */
final class ToastTextTask implements Runnable
{
    final Activity activity;
    
    final String text;
    
    ToastTextTask(Activity activity, String text)
    {
        this.activity = activity;
        this.text = text;
    }
    
    @Override
    public void run()
    {
        Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
