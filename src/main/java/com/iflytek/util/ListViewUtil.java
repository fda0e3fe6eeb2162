/*
 * Calls ListView.setOverscrollFooter through reflection rather than directly. Any failure to find
 * or invoke it is logged and ignored, leaving the list unchanged.
 */
package com.iflytek.util;

import android.graphics.drawable.Drawable;
import android.widget.ListView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ListViewUtil {
    public static void setOverscrollFooter(ListView obj,Drawable d)
    {
        Class c;
        try {
            c = Class.forName("android.widget.ListView");
       
        // Looked up as a public method taking exactly one Drawable; if it is absent,
        // NoSuchMethodException is caught below.
        Method method = c.getMethod("setOverscrollFooter", Class.forName("android.graphics.drawable.Drawable"));
        method.invoke(obj, d);
        }catch (ClassNotFoundException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (SecurityException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (NoSuchMethodException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (IllegalArgumentException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (IllegalAccessException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (InvocationTargetException e) {
            MusicLog.printLog("iHouPkClient", e);
        }
    }
}
