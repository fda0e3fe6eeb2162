package com.iflytek.challenge.control;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * 告警工具类
 */
public class ToastHelper
{
    /**
     * text提示，在UI线程处理
     * @param activity  Activity实例
     * @param text 自定义text
     */
    public static void showTextToastOnUi(final Activity activity, final String text)
    {
        // Queues the toast on the UI thread so this may be called from any thread; the activity
        // must be non-null.
        activity.runOnUiThread(new ToastTextTask(activity, text));
    }
    
    /**
     * Resource提示，在UI线程处理
     * @param activity Activity实例
     * @param resourceId Resource Id
     */
    public static void showResourceToastOnUi(final Activity activity, final int resourceId)
    {
        // The resource string is resolved inside the task on the UI thread, not at call time.
        activity.runOnUiThread(new ToastResourceTask(activity, resourceId));
    }
    
    /**
     * 显示短时Resource提示
     * 
     * @param context Context实例
     * @param resourceId Resource Id
     */
    public static void showResourceToast(final Context context, final int resourceId)
    {
        // Uses the application context so the toast does not hold a reference to a short-lived
        // activity.
        Toast.makeText(context.getApplicationContext(), context.getApplicationContext().getString(resourceId), Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 显示短时text提示
     * @param context Context实例
     * @param text 自定义text
     */
    public static void showTextToast(final Context context, final String text)
    {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 显示长时Resource提示
     * @param context Context实例
     * @param resourceId Resource Id
     */
    public static void showLongResourceToast(final Context context, final int resourceId)
    {
        Toast.makeText(context.getApplicationContext(), context.getApplicationContext().getString(resourceId), Toast.LENGTH_LONG).show();
    }
}
