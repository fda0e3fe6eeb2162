/*
 * Keeps one process-wide instance that reacts to network changes. On a WAP or 3G WAP network it
 * starts a LocalProxyServer tunnel, and on other networks it stops the tunnel. It then copies the
 * default APN's host and port into the JVM's http proxy system properties. init or getOrCreate
 * must run before getInstance returns non-null, and only the first Context passed is kept.
 * clearProxy removes the proxy properties, stops the tunnel and resets the recorded type to NET.
 */
package com.iflytek.http;

import android.content.Context;

import com.iflytek.util.APNMgr;
import com.iflytek.util.APNMgr.ApnInfo;
import com.iflytek.util.APNMgr.NetworkType;
import com.iflytek.util.MusicLog;

import java.util.Properties;

/**
 * 前置代理管理器，WAP网络下启用本地中转代理
 * 
 */
public class ProxyManager {

    private Context context;
    private LocalProxyServer tunnel = null;
    private String proxyHost = null;
    private APNMgr.NetworkType networkType;
    public static ProxyManager instance = null;

    private ProxyManager(Context context) {
        this.context = context;
    }

    public static ProxyManager getInstance() {
        return instance;
    }

    public static ProxyManager getOrCreate(Context context) {
        init(context);
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ProxyManager(context);
        }
    }

    private void applySystemProxy() {
        if (context != null) {
            ApnInfo cur = APNMgr.getInstance(context).getDefaultAPN();
            // With no default APN or no APN host, the proxy settings are cleared instead, which
            // also stops any tunnel and resets the recorded network type to NET.
            if (cur == null || cur.getHost() == null) {
                clearProxy();
            } else {
                Properties properties = System.getProperties();
                properties.put("proxySet", "true");
                properties.setProperty("http.proxyHost", cur.getHost());
                properties.setProperty("http.proxyPort", cur.getPort() + "");
                MusicLog.printLog("debug", "proxy:" + cur.getHost());
                MusicLog.printLog("debug", "port:" + cur.getPort());
            }
        } else {

            clearProxy();
            proxyHost = null;
        }
    }

    /**
     * 确认是否需要添加前置代理
     */
    public void onNetworkChanged() {
        NetworkType netType = APNMgr.getInstance(context).getAPNType();
        // Acts only when the APN type differs from the last recorded one, so repeated calls on the
        // same network do nothing.
        if (this.networkType != netType) {
            this.networkType = netType;
            if ((this.networkType == NetworkType.WAP || this.networkType == NetworkType._3GWAP)) {
                if (this.tunnel == null) {
                    this.tunnel = new LocalProxyServer(null);
                    try {
                        // A start failure is only logged; the tunnel field stays set, so no new
                        // start is tried until the tunnel is stopped.
                        this.tunnel.start();
                    } catch (Exception e) {
                        MusicLog.printLog("iHouPkClient", e);
                    }
                }
            } else {
                if (this.tunnel != null) {
                    // The tunnel object is dropped after stop, so a later return to WAP creates
                    // and starts a new one.
                    this.tunnel.stop();
                    this.tunnel = null;
                }
            }
            applySystemProxy();
        }

    }

    public void clearProxy() {
        networkType = NetworkType.NET;
        Properties properties = System.getProperties();
        properties.remove("http.proxyHost");
        properties.remove("http.proxyPort");
        proxyHost = null;
        if (tunnel != null) {
            this.tunnel.stop();
            this.tunnel = null;
        }
    }
}
