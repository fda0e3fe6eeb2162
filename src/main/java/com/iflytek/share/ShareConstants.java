/*
 * Holds the identifiers and settings shared by the share code: string ids naming each share
 * target, int codes for the two Weixin share types and for Weixin share results, per-platform
 * length limits, and mutable static app credentials. The credential fields are plain static
 * strings that the matching init method overwrites. ShareInvoker reads them on every authorize or
 * share call, so a platform's init method must run before that platform is used. A later init call
 * replaces the values for every caller.
 */
package com.iflytek.share;

public class ShareConstants {
	
	/**
	 * 微信朋友
	 */
	public static final String SHARE_ITEM_WEIXIN_FRIENDS = "weixin_friends";
	/**
	 * 微信朋友圈
	 */
	public static final String SHARE_ITEM_WEIXIN_CIRCLE = "weixin_circle";
	/**
	 * 新浪微博
	 */
	public static final String SHARE_ITEM_SINA_WEIBO = "sina_weibo";
	/**
	 * 腾讯微博
	 */
	public static final String SHARE_ITEM_TENCENT_WEIBO = "tencent_weibo";
	/**
	 * 人人
	 */
	public static final String SHARE_ITEM_RENREN = "renren";
	/**
	 * 开心
	 */
	public static final String SHARE_ITEM_KAIXIN = "kaixin";
	
	/**
	 * 微信好友分享
	 */
	public static final int WEIXIN_SHARE_FRIENDS = 1;
	
	/**
	 * 微信朋友圈分享
	 */
	public static final int WEIXIN_SHARE_CIRCLE = 2;
	
	/**
	 * Result codes passed to ShareToWeixinListener, with 0 for success and negative values for
	 * failures. ShareInvoker itself reports only UNINSTALL, VERSION_LIMIT and NOSHARECONTENT, each
	 * before any request is sent.
	 */
	public static final int WEIXINSHARE_OK = 0;
    public static final int WEIXINSHARE_USER_CANCEL = -1;
    public static final int WEIXINSHARE_FAILED = -2;
    public static final int WEIXINSHARE_UNINSTALL = -4;
    public static final int WEIXINSHARE_VERSION_LIMIT = -5;
    public static final int WEIXINSHARE_NOSHARECONTENT = -6;
	
	
	public static String SINA_APP_KEY = "";
	public static String SINA_APP_SECRET = "";
	public static String SINA_REDIRECT_URL = "";
	
	public static String TENCENT_APP_KEY = "";
	public static String TENCENT_APP_SECRET = "";
	public static String TENCENT_REDIRECT_URL = "";
	
	public static String RENREN_API_KEY = "";
	public static String RENREN_APP_SECRET = "";
	public static String RENREN_APP_ID = "";
	
	public static String KAIXIN_API_KEY = "";
    public static String KAIXIN_SECRET_KEY = "";
    public static String KAIXIN_AUTHORIZE_CALLBACK_URL = "";
    
    public static String WEIXIN_APP_ID = "";
    public static String WEIXIN_APP_KEY = "";
    
    public static final int WEIBOCONTENT_MAXNUMBER = 140;
    public static final int RENRENCONTENT_MAXNUMBER = 240;
    public static final int RENRENPHOTODES_MAXNUMBER = 255;
    public static final int KAIXINCONTENT_MAXNUMBER = 260;
    
    /**
     * Each init method overwrites all of its platform's fields at once and checks nothing, so
     * passing null stores null.
     */
    public static void initSinaWeiboConfig(String appKey, String appSecret, String redirectUrl){
    	SINA_APP_KEY = appKey;
    	SINA_APP_SECRET = appSecret;
    	SINA_REDIRECT_URL = redirectUrl;
    }
    
    public static void initTencentWeiboConfig(String appKey, String appSecret, String redirectUrl){
    	TENCENT_APP_KEY = appKey;
    	TENCENT_APP_SECRET = appSecret;
    	TENCENT_REDIRECT_URL = redirectUrl;
    }
    
    public static void initRenrenConfig(String apiKey, String appSecret, String appId){
    	RENREN_API_KEY = apiKey;
    	RENREN_APP_SECRET = appSecret;
    	RENREN_APP_ID = appId;
    }
    
    public static void initKaixinConfig(String apiKey, String secretKey, String callBackUrl){
    	KAIXIN_API_KEY = apiKey;
    	KAIXIN_SECRET_KEY = secretKey;
    	KAIXIN_AUTHORIZE_CALLBACK_URL = callBackUrl;
    }
    
    public static void initWeixinConfig(String appId, String appKey){
    	WEIXIN_APP_ID = appId;
    	WEIXIN_APP_KEY = appKey;
    }
}
