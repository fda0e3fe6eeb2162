/*
 * Classifies the active connection as the string wifi, 2g or 3g. It returns the string "null" when
 * there is no active connection or the connection is neither Wi-Fi nor mobile.
 */
package com.iflytek.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class CheckNetworkType {
	private static final String EDGE = "edge";
	private static final String GPRS = "gprs";
	private static final String TELCOM_2G = "cdma";

	// 获取当前网络类型
	public static String getENetworkType( Context context) {
		// The default is the text "null", never a null reference, so callers must compare strings.
		String strNetworkType = INetworkType.NULL;
		ConnectivityManager mgr = (ConnectivityManager)context. getSystemService( Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
		if (networkInfo != null ) {
			if ( networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				strNetworkType = INetworkType.WIFI;
			} else if ( networkInfo.getType() == ConnectivityManager. TYPE_MOBILE) {
				int subtype = networkInfo.getSubtype();
				String subtypeName = networkInfo.getSubtypeName();
				Log.e("NetworkCheck", "subType: "+subtype +" subTypeName: "+subtypeName );
				// Only the subtype names edge, gprs and cdma, compared case-insensitively, count
				// as 2g; every other mobile subtype, including unknown ones, is reported as 3g.
				if(subtypeName.toLowerCase().equals(EDGE)||subtypeName.toLowerCase().equals(GPRS)||subtypeName.toLowerCase().equals(TELCOM_2G)){ 
					strNetworkType = INetworkType._2G;
				}else {
					strNetworkType = INetworkType._3G;
				}
			}
		}
		return strNetworkType ;
	}

	/** 
	 * 网络类型
	 */
	public interface INetworkType {
		public static final String WIFI = "wifi";
		public static final String _3G = "3g";
		public static final String _2G = "2g";
		public static final String NULL = "null";
	}

	/**
	 * 服务器上接入点类型
	 */
	public interface IServerConfigNetworkType {
		/**
		 * These names are finer than INetworkType: they split 3g and 2g into net and wap access
		 * points, and they add all.
		 */
		public static final String _3GNET = "3gnet";
		public static final String _3GWAP = "3gwap";
		public static final String _2GNET = "2gnet";
		public static final String _2GWAP = "2gwap";
		public static final String WIFI = "wifi";
		public static final String ALL = "all";
	}

}
