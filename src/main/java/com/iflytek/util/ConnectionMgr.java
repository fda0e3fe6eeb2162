/*
 * Lazily creates one shared ConnectivityManager wrapper and answers questions about the active
 * network, returning -1 or null when there is none.
 */
package com.iflytek.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络连接的信息
 */
public class ConnectionMgr {

    private static ConnectionMgr instance;

    private ConnectivityManager mConnectivityManager;

    private ConnectionMgr(Context context) {
        // Only the ConnectivityManager is stored, obtained through the application context; the
        // context passed in is not kept.
        mConnectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 首次调用须传入context，之后可传null
     */
    public static synchronized ConnectionMgr getInstance(Context context) {
        // Only the first call uses the context. Later calls ignore it, so null is harmless there.
        if (instance == null) {
            instance = new ConnectionMgr(context);
        }
        return instance;
    }

    public NetworkInfo getActiveNetworkInfo() {
        return mConnectivityManager.getActiveNetworkInfo();
    }

    /**
     * ConnectivityManager的网络类型（1为Wifi），无连接时为-1
     */
    public int getCurrentNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    /**
     * 移动网络的接入点名称，无连接时为null
     */
    public String getNetworkExtraInfo() {
        NetworkInfo info = getActiveNetworkInfo();
        return info == null ? null : info.getExtraInfo();
    }
}
