/*
 * Names the current network as "Wifi" or the default APN, and allows fragmented downloads only
 * when that name is not Wifi.
 */
package com.iflytek.util;

import android.content.Context;

public class NetworkHelper
{

    private NetworkHelper()
    {
    }
    
	public static final String getApn(Context context)
	{
		String apn = null;
		// 1 表示当前为WIFI网络
		if (ConnectionMgr.getInstance(context).getCurrentNetworkType() == 1)
		{
			apn = "Wifi";
		}
		else
		{
			APNMgr.ApnInfo apnInfo = APNMgr.getInstance(context).getDefaultAPN();
			
			// A missing APN record or APN name is reported as "Wifi", which turns fragmented
			// download off.
			if (apnInfo == null || apnInfo.getApn() == null)
			{
				apn = "Wifi";
			}
			else
			{
				apn = apnInfo.getApn();
			}
		}
		return apn;
	}
	
	/**
	 * 是否允许分片下载（非Wifi时允许）
	 */
	public static boolean canUseFragmentDownload(Context ctx)
	{
		boolean retVal = true;
		
		if (ctx != null)
		{
			String apn = getApn(ctx.getApplicationContext());
			if (StringUtil.isNullOrEmpty(apn)) //上网类型未知时按Wifi处理
				apn = "Wifi";
			
			apn = apn.trim();
			// The test is trimmed and ignores case, so " wifi " also gives false; a null context
			// keeps the default true.
			retVal = (!"Wifi".equalsIgnoreCase(apn));
		}
		
		return retVal;
	}
}
