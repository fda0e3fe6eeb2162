package cn.weldabex.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformGridView;
import cn.sharesdk.tencent.qq.QQ;

import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageCache;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A single eager instance. context is replaced by each share call, and by init with the
 * application context.
 */
public class ShareManager {
	public static ShareManager getInstance() {
		return instance;
	}
	
	private ShareManager() {
		//private
	}
	
	public static ShareManager instance = new ShareManager();
	private Context context ;
	
	private void showShare(boolean silent, String plat, Bundle bundle) {
    	OnekeyShare oks = new OnekeyShare();
    	// 通知栏图标资源和文字
    	oks.setNotification(2130837866, "分享");
    	// title标题
	    oks.setTitle(bundle.getString("title"));
    	// titleUrl是标题的网络链接
    	oks.setTitleUrl(bundle.getString("targetUrl"));
    	// text是分享文本
    	oks.setText(bundle.getString("text"));
    	// 网络图片先下载到本地缓存,再作为imagePath分享
    	String mImagePath = bundle.getString("imagePath");
    	MusicLog.printLog("shareLog2", "showShare imagePath: " + mImagePath);
    	if(!StringUtil.isNullOrEmpty(bundle.getString("imagePath"))) {
    		// The cache name comes from the hashed image URL plus ".0". The same URL therefore
    		// always maps to the same file.
    		String path = "/mnt/sdcard/Android/data/" + context.getPackageName() + "/cache/http/";
    		String filePath = path + ImageCache.hashKeyForDisk(bundle.getString("imagePath")) + ".0";
    		try {
    			File file = new File(filePath);
    			// A download happens when the file is missing or empty; an existing non-empty file
    			// is reused as it is.
    			if(!file.exists() || file.length() == 0) {
    				file.createNewFile();
					downloadFile(bundle.getString("imagePath"), filePath);
    			}
			} catch (Exception e) {
				e.printStackTrace();
			}
    		MusicLog.printLog("shareLog2", "after md5 : " + mImagePath);
    		// The image path is set even if the download threw an exception.
    		oks.setImagePath(filePath);
    	}
     	// url是分享目标链接
    	oks.setUrl(bundle.getString("targetUrl"));
    	// musicUrl是音乐的网络连接
    	oks.serMusicUrl(bundle.getString("musicUrl"));
    	oks.setComment("分享");
    	oks.setAddress("");
    	// site是分享此内容的网站名称
    	oks.setSite(bundle.getString("appName"));
    	// siteUrl是分享此内容的网站地址
    	oks.setSiteUrl("http://www.demo-site.example");
    	
    	// venueName是分享社区的名称
        oks.setVenueName("Southeast in China");
        // venueDescription是分享社区的描述
        oks.setVenueDescription("This is a beautiful place!");
        // Silent mode skips the edit page; shareSilently and shareToQQ pass true.
        oks.setSilent(silent);
        oks.setWeChatContent(bundle.getString("nickname"));
        // A null plat lets the user pick the platform from the grid.
        if(plat!=null) {
        	oks.setPlatform(plat);
        }
        oks.show(context);
    }
    
	public static String sharePicPath;
    private void prepareSharePicture() {			
    	try {
    		// Uses external storage when it is mounted and present, otherwise the app's private
    		// files directory.
    		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())&&(Environment.getExternalStorageDirectory()).exists()){
				//有SD卡，SD卡存储
	    		sharePicPath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/pic.jpg";
    		}	else	{
    			//无SD卡，应用目录存储
    			sharePicPath = context.getFilesDir().getAbsolutePath() + "/pic.jpg";
    			
    		}
    		File file = new File(sharePicPath);
    		// The old picture is deleted so the resource image is rewritten on every init.
    		if (file.exists()) {
    			file.delete();
    		}
    		
    		if (!file.exists()) {
    			file.createNewFile();
    			Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(), 2130837938);
    			
    			FileOutputStream out = new FileOutputStream(file);
    			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    			out.flush();
    			out.close();    		
    		}
		} catch (Throwable e) {
			e.printStackTrace();
			// Any failure leaves sharePicPath null, so callers must handle a missing picture.
			sharePicPath = null;
		}
    
    	Log.d("ShareManager", "TEST_IMAGE path = " + sharePicPath);
    }
    
    //Usage 1
  
    public void shareNormal(Activity act,
    		String shareTo,
    		String title, String text,
    		String luPicPath,
    		String pucturePath,
    		String targetUrl) {
		// Each share is counted as an analytics event tagged with the logged-in user's hash id.
		MobclickAgent.onEvent(act, StringEventUnit.EventID_Share,  App.getLoginUserHashId());
		this.context = act;
    	Intent intent = new Intent(this.context, PlatformGridView.class); 
    	intent.putExtra("address", "");								          
    	intent.putExtra("title", title);								//title标题
    	intent.putExtra("titleUrl","http://www.demo-site.example");	//titleUrl是标题的网络链接
    	intent.putExtra("text", text);   								//分享文本
    	intent.putExtra("imagePath", luPicPath);						//本地图片的路径
    	intent.putExtra("imageUrl", pucturePath);						//网络图片的url
    	intent.putExtra("site", "示例网(demo)");	            		//网站名称
    	intent.putExtra("siteUrl", "http://www.demo-site.example");			//网站地址
    	// An empty or null targetUrl falls back to the default site address.
    	intent.putExtra("targetUrl", TextUtils.isEmpty(targetUrl)?"http://www.demo-site.example":targetUrl);		//分享目标链接
    	intent.putExtra("appName", "示例网");						//应用程序名称
    	intent.putExtra("silent", false);
	    // Only the extras are used; the Intent itself is never started.
	    Bundle bundle = new Bundle(intent.getExtras());
    	getInstance().share(bundle);
    }
	
    public void shareMusic(Activity act,
    		String shareTo,
    		String title, String text,
    		String luPicPath,
    		String pucturePath,
    		String targetUrl,String musicUrl,String nickname) {
		MobclickAgent.onEvent(act, StringEventUnit.EventID_Share,  App.getLoginUserHashId());
		this.context = act;
    	Intent intent = new Intent(this.context, PlatformGridView.class); 
    	intent.putExtra("address", "");								          
    	intent.putExtra("title", title);								//title标题
    	intent.putExtra("titleUrl","http://www.demo-site.example");	//titleUrl是标题的网络链接
    	intent.putExtra("text", text);   								//分享文本
    	intent.putExtra("imagePath", luPicPath);						//本地图片的路径
    	intent.putExtra("imageUrl", pucturePath);						//网络图片的url
    	intent.putExtra("site", "示例网(demo)");	            		//网站名称
    	intent.putExtra("siteUrl", "http://www.demo-site.example");			//网站地址
    	intent.putExtra("targetUrl", TextUtils.isEmpty(targetUrl)?"http://www.demo-site.example":targetUrl);		//分享目标链接
    	intent.putExtra("appName", "示例网");						//应用程序名称
    	intent.putExtra("musicUrl", musicUrl);							//音乐的网络链接
    	intent.putExtra("nickname", nickname);
    	intent.putExtra("silent", false);
	    Bundle bundle = new Bundle(intent.getExtras());
    	getInstance().share(bundle);
    }
	
    //Usage 2
    public void share(Bundle bundle) {
    	showShare(false, null, bundle);
    }  
    
    public void downloadFile(String photoUrl, String cachePath) {
    	try {
    		FileOutputStream output = new FileOutputStream(cachePath);
    		String urlString = photoUrl;
    		// The URL host is replaced from the domain table when Util says to.
    		if(Util.isNeedRepalceUrl()){
    			urlString = Util.replaceUrl(photoUrl, App.getDomainDics());
    		}
    		URL url = new URL(urlString);
    		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    		// Only a 200 response writes data. Any other status leaves the file empty, because it
    		// was opened for writing above.
    		if (connection.getResponseCode() == 200) {  
    			InputStream input = connection.getInputStream();
    			int next = -1;
    			while ((next = input.read()) != -1) {
    				output.write(next);
    			}
    		}    
    		output.close();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}    
    }
    
    public void init() {
		// init must run before share calls that rely on sharePicPath. The SDK is initialized with
		// the application context.
		this.context = ChallengeApplication.getContext();
		prepareSharePicture();
		ShareSDK.initSDK(context,false);
		
    }
    
    public void shareSilently(Activity act,
    		String shareTo,
    		String title, String text,
    		String luPicPath,
    		String pucturePath,
    		String targetUrl) {
		MobclickAgent.onEvent(act, StringEventUnit.EventID_Share,  App.getLoginUserHashId());
		this.context = act;
    	Intent intent = new Intent(this.context, PlatformGridView.class); 
    	intent.putExtra("address", "");								          
    	intent.putExtra("title", title);								//title标题
    	intent.putExtra("titleUrl","http://www.demo-site.example");	//titleUrl是标题的网络链接
    	intent.putExtra("text", text);   								//分享文本
    	intent.putExtra("imagePath", luPicPath);						//本地图片的路径
    	intent.putExtra("imageUrl", pucturePath);						//网络图片的url
    	intent.putExtra("site", "示例网(demo)");	            		//网站名称
    	intent.putExtra("siteUrl", "http://www.demo-site.example");			//网站地址
    	intent.putExtra("targetUrl", TextUtils.isEmpty(targetUrl)?"http://www.demo-site.example":targetUrl);		//分享目标链接
    	intent.putExtra("appName", "示例网");						//应用程序名称
    	intent.putExtra("silent", true);
	    Bundle bundle = new Bundle(intent.getExtras());
    	// Silent sharing always targets QQ, whatever shareTo says.
    	getInstance().shareToQQ(bundle);
    }
    
    public void shareToQQ(Bundle bundle) {
    	showShare(true, QQ.NAME, bundle);
    }  
    
    public void stop() {
		ShareSDK.stopSDK(context);
    }
    
    public void removeAllAccounts() {
		Platform[] plats = ShareSDK.getPlatformList(ChallengeApplication.mContext);
		if(plats != null){
			for(Platform plat : plats){
				// Only platforms with a valid authorization have their account removed.
				if(plat != null && plat.isValid()){
					plat.removeAccount();
				}
			}
		}
    }
}
