/*
 * Drives account binding and sharing for Sina Weibo, Tencent Weibo and Weixin, reading credentials
 * from ShareConstants at each call. Sina authorization goes through the Weibo singleton and
 * reports to AuthorizeResultListener, while Tencent authorization launches a web view Activity
 * whose result returns to the calling Activity. User-name lookups run on a new thread, and a
 * delayed handler message acts as their timeout. A shared set of pending ids lets at most one
 * outcome per lookup reach the listener. Weixin shares first pass initIWXAPI, which checks install
 * and version, then build a request whose scene follows the share type.
 */
package com.iflytek.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.iflytek.share.sina.DialogError;
import com.iflytek.share.sina.SsoHandler;
import com.iflytek.share.sina.Weibo;
import com.iflytek.share.sina.WeiboDialogListener;
import com.iflytek.share.sina.WeiboException;
import com.iflytek.share.sina.WeiboParameters;
import com.iflytek.share.tencent.TencentWeibo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ShareInvoker {
	/**
	 * Delay in milliseconds before a pending lookup is reported as failed, so 20000 is 20 seconds.
	 * setGetUserNameTimeOutTime changes it, and the new value affects only lookups started
	 * afterwards.
	 */
	private long GETUSERNAME_TIMEOUT_TIME = 20000;
	private static final int GETUSERNAME_TIMEOUT_ID = 1;
	
	/**
	 * Minimum getWXAppSupportAPI values for friend sharing and for timeline sharing. initIWXAPI
	 * compares against the one that matches the share type.
	 */
	private static final int FRIENDS_SUPPORTED_VERSION = 0x21010001;
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	
	public interface AuthorizeResultListener{
		public void onAuthorizeComplete(String shareId);
		public void onAuthorizeError(String shareId);
	}
	
	public interface GetUserNameListener{
		public void onGetUserNameStart(String shareId);
		public void onGetUserNameSuccess(ShareAccountInfo accountInfo, String shareId);
		public void onGetUserNameFailed(String shareId);
	}
	
	public interface ShareToWeixinListener{
		public void onShareToWeixinResult(int result);
	}
	
	private Context mContext;
	private AuthorizeResultListener mAuthorizeResultListener;
	private ShareToWeixinListener mShareToWeixinListener;
	
	/**
	 * Both sides of a thumbnail are scaled to this many pixels, so a non-square source is
	 * stretched.
	 */
	private static final int THUMB_SIZE = 150;
	
	/**
	 * The Handler is created here, so it binds to the Looper of the constructing thread. That
	 * thread must have a Looper, and timeout messages are handled on it.
	 */
	public ShareInvoker(Context context){
		mContext = context;
		mMyHandler = new MyHandler();
	}
	
	public void setAuthorizeResultListener(AuthorizeResultListener authorizeResultListener){
		mAuthorizeResultListener = authorizeResultListener;
	}
	
	public void setGetUserNameListener(GetUserNameListener getUserNameListener){
		mGetUserNameListener = getUserNameListener;
	}
	
	/**
	 * Maps Sina authorization outcomes: exceptions and dialog errors both become onAuthorizeError,
	 * completion becomes onAuthorizeComplete, and cancel reports nothing. mAuthorizeResultListener
	 * must be set before authorizing, as it is called directly.
	 */
	private WeiboDialogListener mSinaWeiboAuthDialogListener = new WeiboDialogListener() {
		
		@Override
		public void onWeiboException(WeiboException arg0) {
			mAuthorizeResultListener.onAuthorizeError(ShareConstants.SHARE_ITEM_SINA_WEIBO);
		}
		
		@Override
		public void onError(DialogError arg0) {
			mAuthorizeResultListener.onAuthorizeError(ShareConstants.SHARE_ITEM_SINA_WEIBO);
		}
		
		@Override
		public void onComplete(Bundle values) {
			mAuthorizeResultListener.onAuthorizeComplete(ShareConstants.SHARE_ITEM_SINA_WEIBO);
		}
		
		@Override
		public void onCancel() {
		}
	};
	
    /**
     * 说明：初始化新浪微博并进行授权
     */
    public void authorizeSinaWeibo(){
    	// Cookies are cleared first so the web login does not pick up a session left by an earlier
    	// account.
    	clearCookies(mContext);
    	Weibo mSinaWeibo = Weibo.getInstance();
    	mSinaWeibo.setupConsumerConfig(ShareConstants.SINA_APP_KEY, ShareConstants.SINA_APP_SECRET);
    	mSinaWeibo.setRedirectUrl(ShareConstants.SINA_REDIRECT_URL);
    	mSinaWeibo.authorize(mContext, mSinaWeiboAuthDialogListener);
    }
    
    /**
     * Configures the singleton the same way as authorizeSinaWeibo, then hands it to the caller's
     * SsoHandler. The SsoHandler authorizes and reports through the same listener.
     */
    public void authorizeSinaWeiboWithSso(SsoHandler ssoHandler){
    	clearCookies(mContext);
   	 	Weibo mWeibo = Weibo.getInstance();
	    mWeibo.setupConsumerConfig(ShareConstants.SINA_APP_KEY, ShareConstants.SINA_APP_SECRET);
		mWeibo.setRedirectUrl(ShareConstants.SINA_REDIRECT_URL);
		
	    ssoHandler.setSinaWeibo(mWeibo);
    	ssoHandler.authorize(mSinaWeiboAuthDialogListener);
    }
    
    private void clearCookies(Context context){
    	// createInstance must run before CookieManager is used on older Android releases.
    	// removeAllCookie clears every WebView cookie in the app, not only Sina's.
    	CookieSyncManager.createInstance(context);
    	CookieManager cookieManager = CookieManager.getInstance();
    	cookieManager.removeAllCookie();
    }
    
    /**
     * Returns null when loadStorage finds nothing stored for Sina, and otherwise the stored uid.
     */
    public String getSinaUserId(){
    	Weibo mSinaWeibo = Weibo.getInstance();
    	if (!mSinaWeibo.loadStorage(mContext)) {
    		return null;
    	}
    	return mSinaWeibo.getUid();
    }
    
    public String getSinaAccessToken(){
    	Weibo mSinaWeibo = Weibo.getInstance();
    	if (!mSinaWeibo.loadStorage(mContext)) {
    		return null;
    	}
    	return mSinaWeibo.getAccessTokenStr();
    }
    
    /**
     * A GetUserNameListener must be set, since onGetUserNameStart is called directly. The id is
     * added to the pending set before the timeout is posted and the thread starts, so either path
     * can find it. If a Sina lookup is already pending, the add changes nothing and only the first
     * result to arrive is delivered.
     */
    public void getSinaUserName(){
    	mPendingShareIds.add(ShareConstants.SHARE_ITEM_SINA_WEIBO);
    	mGetUserNameListener.onGetUserNameStart(ShareConstants.SHARE_ITEM_SINA_WEIBO);
    	mMyHandler.sendMessageDelayed(Message.obtain(mMyHandler, GETUSERNAME_TIMEOUT_ID, ShareConstants.SHARE_ITEM_SINA_WEIBO),
    			GETUSERNAME_TIMEOUT_TIME);
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				Weibo mSinaWeibo = Weibo.getInstance();
				mSinaWeibo.setupConsumerConfig(ShareConstants.SINA_APP_KEY, ShareConstants.SINA_APP_SECRET);
				mSinaWeibo.setRedirectUrl(ShareConstants.SINA_REDIRECT_URL);
				// With no stored Sina session there is nothing to look up, so the lookup fails at
				// once instead of waiting for the timeout.
				if (!mSinaWeibo.loadStorage(mContext)) {
					getUserNameFailed(ShareConstants.SHARE_ITEM_SINA_WEIBO);
				}
				else{
					// Fetches the profile with a GET to users/show.json, using the stored uid and
					// token. Any WeiboException ends the lookup as failed.
					String url = Weibo.SERVER + "users/show.json";
					WeiboParameters bundle = new WeiboParameters();
					bundle.add("uid", mSinaWeibo.getUid());
					bundle.add("access_token", mSinaWeibo.getAccessToken().getToken());
					String rlt;
					try {
						rlt = mSinaWeibo.request(mContext, url, bundle, "GET", mSinaWeibo.getAccessToken());
					} catch (WeiboException e) {
						getUserNameFailed(ShareConstants.SHARE_ITEM_SINA_WEIBO);
						return;
					}
					ShareAccountInfo accountInfo = new ShareAccountInfo();
					// Fields are read from the top level of the response: idstr for the uid,
					// screen_name for the nick name, and profile_image_url and avatar_large for
					// the two head images.
					accountInfo.setUid(ShareTaskHelper.getValueFromJson(rlt, "idstr"));
					accountInfo.setName(ShareTaskHelper.getValueFromJson(rlt, "name"));
					accountInfo.setNickName(ShareTaskHelper.getValueFromJson(rlt, "screen_name"));
					accountInfo.setHeadImageUrl(ShareTaskHelper.getValueFromJson(rlt, "profile_image_url"));
					accountInfo.setHeadLargeImageUrl(ShareTaskHelper.getValueFromJson(rlt, "avatar_large"));
					accountInfo.setAccessToken(mSinaWeibo.getAccessTokenStr());
					getUserNameSuccess(ShareConstants.SHARE_ITEM_SINA_WEIBO, accountInfo);
				}
			}
		}).start();
    }
    
    /**
     * 清除绑定的新浪微博信息
     * 
     * **/
    public void clearSinaWeiboBindInfo(){
    	Weibo mSinaWeibo = Weibo.getInstance();
    	mSinaWeibo.clearStorage(mContext);
    }
    
    /**
     * 说明：初始化腾讯微博并进行授权
     */
    public void authorizeTencentWeibo(){
    	// Builds a fresh OAuthV2 from the Tencent settings and passes it in the Intent. mContext
    	// must be an Activity because of the cast. The outcome arrives in that Activity's
    	// onActivityResult with request code 1, not through AuthorizeResultListener.
    	OAuthV2 mOAuth = new OAuthV2(ShareConstants.TENCENT_REDIRECT_URL);
        mOAuth.setClientId(ShareConstants.TENCENT_APP_KEY);
        mOAuth.setClientSecret(ShareConstants.TENCENT_APP_SECRET);
        
        Intent intent = new Intent(mContext,OAuthV2AuthorizeWebView.class); 
		intent.putExtra("oauth", mOAuth);
		((Activity)mContext).startActivityForResult(intent, 1);
    }
    
    /**
     * Returns null when no Tencent user info is stored, and otherwise the stored OAuth object.
     */
    public OAuthV2 getTencentOAuth(){
    	TencentWeibo tencentWeibo = new TencentWeibo();
		if (!tencentWeibo.loadStorage(mContext)) {
			return null;
		}
		else{
			return tencentWeibo.getTencentWeiboUserInfo().getOAuth();
		}
    }
    
    public void getTencentUserName(){
    	mPendingShareIds.add(ShareConstants.SHARE_ITEM_TENCENT_WEIBO);
    	// The timeout is posted before onGetUserNameStart here, the reverse of the Sina path.
    	// Either order leaves the id pending before the worker thread starts.
    	mMyHandler.sendMessageDelayed(Message.obtain(mMyHandler, GETUSERNAME_TIMEOUT_ID, ShareConstants.SHARE_ITEM_TENCENT_WEIBO),
    			GETUSERNAME_TIMEOUT_TIME);
    	mGetUserNameListener.onGetUserNameStart(ShareConstants.SHARE_ITEM_TENCENT_WEIBO);
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				TencentWeibo tencentWeibo = new TencentWeibo();
				if (!tencentWeibo.loadStorage(mContext))
				{
					getUserNameFailed(ShareConstants.SHARE_ITEM_TENCENT_WEIBO);
				}
				else {
					// The user info JSON nests its fields under data, so each value is read in two
					// steps. The head value fills both head image sizes, and openid becomes the
					// uid.
					String json = tencentWeibo.getUserInfo(mContext);
					ShareAccountInfo accountInfo = new ShareAccountInfo();
					accountInfo.setName(ShareTaskHelper.getValueFromJson(
											ShareTaskHelper.getValueFromJson(json, "data"),
											"name"));
					accountInfo.setNickName(ShareTaskHelper.getValueFromJson(
												ShareTaskHelper.getValueFromJson(json, "data"),
												"nick"));
					String headPicUrl = ShareTaskHelper.getValueFromJson(
							ShareTaskHelper.getValueFromJson(json, "data"),
							"head");
					accountInfo.setHeadImageUrl(headPicUrl);
					accountInfo.setHeadLargeImageUrl(headPicUrl);
					accountInfo.setUid(ShareTaskHelper.getValueFromJson(
							ShareTaskHelper.getValueFromJson(json, "data"),
							"openid"));
					accountInfo.setAccessToken(tencentWeibo.getTencentWeiboUserInfo().getOAuth().getAccessToken());
					getUserNameSuccess(ShareConstants.SHARE_ITEM_TENCENT_WEIBO, accountInfo);
				}
			}
		}).start();
    }
    
    /**
     * 清除绑定的腾讯微博信息
     * 
     * **/
    public void clearTencentWeiboBindInfo(){
    	TencentWeibo tencentWeibo = new TencentWeibo();
		tencentWeibo.clearTencentWeiboUserInfo(mContext);
    }
    
    /**
     * initIWXAPI runs before the content check, so a missing or outdated Weixin is reported even
     * for empty text. Null or blank text is reported as WEIXINSHARE_NOSHARECONTENT and nothing is
     * sent. The listener must be non-null.
     */
    public void shareToWeixinText(String text, int shareType, ShareToWeixinListener shareToWeixinListener){
    	IWXAPI api = initIWXAPI(shareType, shareToWeixinListener);
    	if (api==null) {
    		return;
		}
    	
    	if (text==null || text.trim().length()==0) {
    		shareToWeixinListener.onShareToWeixinResult(ShareConstants.WEIXINSHARE_NOSHARECONTENT);
    		return;
		}
    	
    	WXTextObject textObj = new WXTextObject();
    	textObj.text = text;
    	WXMediaMessage msg = new WXMediaMessage();
    	msg.mediaObject = textObj;
    	msg.description = text;
    	
    	SendMessageToWX.Req req = new SendMessageToWX.Req();
    	req.transaction = buildTransaction("text");
    	req.message = msg;
    	// WEIXIN_SHARE_CIRCLE (2) selects the timeline. Any other value, including
    	// WEIXIN_SHARE_FRIENDS (1), selects a chat session.
    	req.scene = shareType==ShareConstants.WEIXIN_SHARE_CIRCLE?
			                    			SendMessageToWX.Req.WXSceneTimeline :
			                    			SendMessageToWX.Req.WXSceneSession;
    	api.sendReq(req);
    }
    
    public void shareToWeixinWebPage(String title, String description,
									String webPageUrl, Bitmap thumbPic,
									int shareType, ShareToWeixinListener shareToWeixinListener){
    	IWXAPI api = initIWXAPI(shareType, shareToWeixinListener);
    	if (api==null) {
    		return;
		}
    	
    	// Only the URL is required; a null title or description becomes an empty string.
    	if (webPageUrl==null || webPageUrl.trim().length()==0) {
    		shareToWeixinListener.onShareToWeixinResult(ShareConstants.WEIXINSHARE_NOSHARECONTENT);
			return;
		}
    	
    	WXWebpageObject webpage = new WXWebpageObject();
    	webpage.webpageUrl = webPageUrl;
    	WXMediaMessage msg = new WXMediaMessage(webpage);
    	// Circle shares never get here on such a version, because initIWXAPI rejects them. The
    	// shortening therefore applies only to friend shares on versions between the two
    	// thresholds.
    	if (api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
    		//如果微信版本不支持朋友圈接口，直接截取标题
    		msg.title = cutTitle(title);
		}
    	else{
    		msg.title = title==null?"":title;
    	}
    	msg.description = description==null?"":description;
    	if (thumbPic != null) {
    		// createScaledBitmap can return the source itself when it is already 150 by 150.
    		// needRecycle is then false, so the caller's bitmap is not recycled.
    		Bitmap thumbBmp = Bitmap.createScaledBitmap(thumbPic, THUMB_SIZE, THUMB_SIZE, true);
        	msg.thumbData = bmpToByteArray(thumbBmp, thumbBmp != thumbPic);
		}
    	
    	SendMessageToWX.Req req = new SendMessageToWX.Req();
    	req.transaction = buildTransaction("webpage");
    	req.message = msg;
    	req.scene = shareType==ShareConstants.WEIXIN_SHARE_CIRCLE?
			                    			SendMessageToWX.Req.WXSceneTimeline :
			                    			SendMessageToWX.Req.WXSceneSession;
    	api.sendReq(req);
    }
    
    public void shareToWeixinMusic(String musicTitle, String description,
    							String musicDataUrl, String webPageUrl,
				    			Bitmap thumbBitmap, int shareType,
				    			ShareToWeixinListener shareToWeixinListener){
    	IWXAPI api = initIWXAPI(shareType, shareToWeixinListener);
    	if (api==null) {
    		return;
		}
    	
    	// The check is on webPageUrl, which becomes musicUrl. musicDataUrl is not checked.
    	if (webPageUrl==null || webPageUrl.trim().length()==0) {
    		shareToWeixinListener.onShareToWeixinResult(ShareConstants.WEIXINSHARE_NOSHARECONTENT);
			return;
		}
    	
    	WXMusicObject music = new WXMusicObject();
    	music.musicUrl = webPageUrl;
    	music.musicDataUrl = musicDataUrl;
    	WXMediaMessage msg = new WXMediaMessage();
    	msg.mediaObject = music;
    	if (api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
    		//如果微信版本不支持朋友圈接口，直接截取标题
    		msg.title = cutTitle(musicTitle);
		}
    	else{
    		msg.title = musicTitle==null?"":musicTitle;
    	}
    	msg.description = description==null?"":description;
    	if (thumbBitmap != null) {
    		Bitmap thumbBmp = Bitmap.createScaledBitmap(thumbBitmap, THUMB_SIZE, THUMB_SIZE, true);
    		msg.thumbData = bmpToByteArray(thumbBmp, thumbBmp != thumbBitmap);
		}
    	
    	SendMessageToWX.Req req = new SendMessageToWX.Req();
    	req.transaction = buildTransaction("music");
    	req.message = msg;
    	req.scene = shareType==ShareConstants.WEIXIN_SHARE_CIRCLE?
			                    			SendMessageToWX.Req.WXSceneTimeline :
			                    			SendMessageToWX.Req.WXSceneSession;
    	api.sendReq(req);
    }
    
    /**
     * Stores the listener for the whole instance, so each new share replaces the previous one.
     * Returns null after reporting WEIXINSHARE_UNINSTALL or WEIXINSHARE_VERSION_LIMIT. Callers
     * treat null as already reported and return.
     */
    private IWXAPI initIWXAPI(int shareType, ShareToWeixinListener shareToWeixinListener){
    	mShareToWeixinListener = shareToWeixinListener;
    	IWXAPI api = WXAPIFactory.createWXAPI(mContext, ShareConstants.WEIXIN_APP_ID, true);
		api.registerApp(ShareConstants.WEIXIN_APP_ID);
		//检查是否安装微信
		if (!api.isWXAppInstalled()) {
			mShareToWeixinListener.onShareToWeixinResult(ShareConstants.WEIXINSHARE_UNINSTALL);
			return null;
		}
		
		//检查微信版本是否支持分享接口
		if (shareType==ShareConstants.WEIXIN_SHARE_CIRCLE) {//分享到朋友圈需要支持朋友圈接口的版本
			// Example: a support level at or above the friends threshold but below the timeline
			// one lets a friends share through, while a circle share fails with VERSION_LIMIT.
			if (api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
				mShareToWeixinListener.onShareToWeixinResult(ShareConstants.WEIXINSHARE_VERSION_LIMIT);
				return null;
			}
		}
		else {//分享给好友需要支持好友分享接口的版本
			if (api.getWXAppSupportAPI() < FRIENDS_SUPPORTED_VERSION) {
				mShareToWeixinListener.onShareToWeixinResult(ShareConstants.WEIXINSHARE_VERSION_LIMIT);
				return null;
			}
		}
		
		return api;
    }
    
    /**
     * Creates and registers a new IWXAPI on every call and returns the support level it reports.
     */
    public int getWxAppSupportAPI(){
    	IWXAPI api = WXAPIFactory.createWXAPI(mContext, ShareConstants.WEIXIN_APP_ID, true);
		api.registerApp(ShareConstants.WEIXIN_APP_ID);
		return api.getWXAppSupportAPI();
    }
    
    /**
     * True when the installed Weixin meets the timeline threshold, the same test initIWXAPI
     * applies to circle shares.
     */
    public boolean isWxAppApiabove4(){
    	return getWxAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
    }
    
    /**
     * The limit follows screen height: up to 320 gives 50, up to 480 gives 70, below 1184 gives
     * 80, and 1184 or more gives 140. On an 800-pixel-high screen, a 100-character title becomes
     * its first 80 characters plus three dots, 83 in all. A title within the limit is returned
     * unchanged, and a null or blank title gives an empty string. mContext must be an Activity.
     */
    private String cutTitle(String musicTitle){
    	if (musicTitle==null || "".equals(musicTitle.trim())) {
			return "";
		}
    	String tmpTitle = musicTitle;
    	int maxLen = 70;
    	int deviceHeight = ((Activity)mContext).getWindowManager().getDefaultDisplay().getHeight();
    	if (deviceHeight <= 320) {//QVGA, QQVGA
    		maxLen = 50;
		}
    	else if (deviceHeight > 320 && deviceHeight <= 480) {
    		maxLen = 70;
		}
    	else if (deviceHeight > 480 && deviceHeight < 1184) {
    		maxLen = 80;
		}
    	else if (deviceHeight >= 1184) {
    		maxLen = 140;
		}
    	if (musicTitle.length() > maxLen) {
			tmpTitle = musicTitle.substring(0, maxLen);
			tmpTitle+="...";
		}
    	return tmpTitle;
    }
	
	private String buildTransaction(final String type) { 
		// Appends the current time in milliseconds to the type, such as text followed by the
		// millisecond count. Two calls in the same millisecond give the same value.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis(); 
	}
	
	/**
	 * PNG is lossless, so the quality of 100 has no effect. The bitmap is recycled only after
	 * compress has finished reading it.
	 */
	private byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) { 
        ByteArrayOutputStream output = new ByteArrayOutputStream(); 
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output); 
        if (needRecycle) { 
                bmp.recycle(); 
        } 
         
        byte[] result = output.toByteArray(); 
        try { 
                output.close(); 
        } catch (Exception e) { 
                e.printStackTrace(); 
        } 
         
        return result; 
	}
	
    /**
     * Handles timeout messages on the constructing thread's Looper. The message carries the share
     * id in obj and reports it as failed, which is ignored if the worker has already finished.
     */
    class MyHandler extends Handler{
    	@Override
    	public void handleMessage(Message msg){
    		super.handleMessage(msg);
    		switch (msg.what) {
			case GETUSERNAME_TIMEOUT_ID:
				String shareId = (String) msg.obj;
				getUserNameFailed(shareId);
				break;

			default:
				break;
			}
    	}
    }
    
    private MyHandler mMyHandler;
    private GetUserNameListener mGetUserNameListener;
    /**
     * Ids whose lookup has not yet been reported. The set is synchronized because the worker
     * thread and the handler thread both remove from it.
     */
    private final Set<String> mPendingShareIds = Collections.synchronizedSet(new HashSet<String>());
	/**
	 * Whichever of the worker and the timeout gets here first removes the id and reports. The
	 * later call finds remove false and returns. The listener is called on whichever thread
	 * arrives, which is the worker thread for fetched results, and it is skipped if cancelBind has
	 * cleared it.
	 */
	private void getUserNameSuccess(String shareId, ShareAccountInfo accountInfo){
		if (!mPendingShareIds.remove(shareId)) {
			return;
		}
		if (mMyHandler != null) {
			mMyHandler.removeMessages(GETUSERNAME_TIMEOUT_ID);
		}
		if (mGetUserNameListener != null) {
			mGetUserNameListener.onGetUserNameSuccess(accountInfo, shareId);
		}
	}
	/**
	 * Mirrors getUserNameSuccess, so a failure after a success, or a timeout after a failure, is
	 * dropped.
	 */
	private void getUserNameFailed(String shareId){
		if (!mPendingShareIds.remove(shareId)) {
			return;
		}
		if (mMyHandler != null) {
			mMyHandler.removeMessages(GETUSERNAME_TIMEOUT_ID);
		}
		if (mGetUserNameListener != null) {
			mGetUserNameListener.onGetUserNameFailed(shareId);
		}
	}
	
	/**
	 * Drops pending timeouts and the listener, so no further results are delivered. Ids stay in
	 * the pending set. A new listener must be set before the next lookup, because the lookup
	 * methods call it directly.
	 */
	public void cancelBind(){
		if (mMyHandler != null) {
			mMyHandler.removeMessages(GETUSERNAME_TIMEOUT_ID);
		}
		mGetUserNameListener = null;
	}
	
	public void setGetUserNameTimeOutTime(long waitTime){
		GETUSERNAME_TIMEOUT_TIME = waitTime;
	}
}
