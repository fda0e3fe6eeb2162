// Stand-in for ShareSDK's ShareSDK entry point (share and social sign-in service): no platform is
// ever signed in; getPlatform hands out platforms that answer every action with onError.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

public class ShareSDK {
	public static void initSDK(Context context, boolean statistics) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		} else if (TencentWeibo.NAME.equals(name)) {
			return new TencentWeibo(context);
		} else if (QZone.NAME.equals(name)) {
			return new QZone(context);
		} else if (QQ.NAME.equals(name)) {
			return new QQ(context);
		} else if (Renren.NAME.equals(name)) {
			return new Renren(context);
		}
		return null;
	}

	public static Platform[] getPlatformList(Context context) {
		return new Platform[] { new SinaWeibo(context), new TencentWeibo(context), new QZone(context),
				new QQ(context), new Renren(context) };
	}
}
