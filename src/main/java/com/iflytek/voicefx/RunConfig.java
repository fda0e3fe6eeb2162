/*
 * Keeps the app's run settings in a properties file under the app's private files directory,
 * through one instance that getInstance creates lazily. Reads go through getValueOrDefault: a
 * stored non-blank value wins, and otherwise the key comes from the bundled default properties
 * resource. Writes go through setProperty, which saves the file on every call. On construction the
 * stored appid is compared with the default one, and when they differ the stored settings are
 * cleared so the defaults take over.
 */
package com.iflytek.voicefx;

import android.content.Context;

import com.iflytek.util.PropertyHelper;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;

public class RunConfig {
	private static RunConfig instance;
	private PropertyHelper properties;
	private Context context;
	public static String CONFIG_FILE_NAME = "ihoupkclient_run_config.data";
	private RunConfig(Context context)
	{
		this.context = context;
		this.properties = new PropertyHelper();
		String file = this.context.getFilesDir() + "/" + RunConfig.CONFIG_FILE_NAME;
		this.properties.setSavePath(file);
		this.properties.load();
		//如果appid发生改变则清空本地配置数据
		if(this.checkAppIdChanged())
		{
			this.properties.clear();
			this.properties.save();
		}
	}
	/**
	 * 描          述：获取唯一实例
	 * return：RunConfig
	 */
	public static RunConfig getInstance(Context context)
	{
		// Created with the first caller's context; contexts passed on later calls are ignored.
		if(RunConfig.instance == null)
			RunConfig.instance = new RunConfig(context);
		
		return RunConfig.instance;
	}
	
	private String getValueOrDefault(String key)
	{
		String value = this.getStoredValue(key);
			
		// 本地未存储时读取默认配置资源
		if(StringUtil.isNullOrWhiteSpace(value))
			value = Util.readPropertiesValue(context, 2131034112, key, null);
		
		return value;
	}
	
	/**
	  * description：检查默认配置中的appid与本地配置数据中的appid是否相同，不同应看做更换了环境，因此需要更新配置
	  * @return        如果appid不同则true,否则为false
	 */
	private boolean checkAppIdChanged() {
		boolean changed = false;
		
		String appId = this.properties.getStringProperty("appid");
		String newAppId = Util.readPropertiesValue(context, 2131034112, "appid", null);
		// First run or empty stored appid: the default appid is put in memory only, reaches the
		// file on the next save, and no change is reported.
		if(StringUtil.isNullOrEmpty(appId))
		{
			this.properties.putStringProperty("appid", newAppId);
		}
		else
		{
			// The comparison ignores case, so "ABC" and "abc" count as the same appid.
			if(!newAppId.equalsIgnoreCase(appId))
				changed = true;
		}
		
		return changed;
	}
	
	/** 
	 * 描          述：获取Web Service地址
	 * return：String
	 */
	public String getWebserviceAddress()
	{
		return this.getValueOrDefault("webservice_address");
	}
	
	/**
	 * 描          述：获取本地资源数据创建时间
	 * return：String
	 */
	public String getResourceDbCreateTime() {
		return this.getValueOrDefault("resource_db_create_time");
	}
	
	/** 
	 * 描          述：设置本地资源数据创建时间
	 * param value：String
	 * return：void
	 */
	public void setResourceDbCreateTime(String value) {
		this.setProperty("resource_db_create_time", value);
	} 
	
	/** 
	 * 描          述：获取歌词服务地址
	 * return：String
	 */
	public String getLyricsUrl() {
		return this.getValueOrDefault("lyrics_url");		
	}
	/** 
	 * 描          述：获取常见问题地址
	 * return：String
	 */
	public String getFaqUrl() {
		return this.getValueOrDefault("faq_url");		
	}
	
	/**
	 * 描          述：获取Node Portal服务地址
	 * return：String
	 */
	public String getNodePortal() {
		String url = this.getValueOrDefault("node_portal");	
		// Only one trailing '#' is removed, for example "a##" becomes "a#". A null value passes
		// through.
		if(url!=null && url.endsWith("#"))
			url = url.substring(0,url.length()-1);
		return url;
	}
	
	/** 
	 * 描          述：本地歌曲库数据创建时间
	 * param value：String
	 * return：void
	 */
	public void setSongDbCreateTime(String value) {
		this.setProperty("song_db_create_time", value);
	}
	
	/** 
	 * 描          述：本地歌手库数据创建时间
	 * param value：String
	 * return：void
	 */
	public void setSingerDbCreateTime(String value) {
		this.setProperty("singer_db_create_time", value);
	}
	
	/**
	 * 描          述：获取数据库最后更新时间
	 * return：String
	 */
	public String getCheckDbUpdateTime() {
		// Reads the stored file only, with no fallback to the default resource.
		String value = this.getStoredValue("check_db_update_time");
			
		return value;
	}
	
	/** 
	 * 描          述：设置数据库最后更新时间
	 * param value：String
	 * return：void
	 */
	public void setCheckDbUpdateTime(String value) {
		this.setProperty("check_db_update_time", value);
	}
	
	/**
	  * description：设置属性值
	  * @param key
	  * @param value 
	 */
	public synchronized void setProperty(String key, String value)
	{
		
		// Every write rewrites the file, so n settings cost n saves. synchronized keeps concurrent
		// put-and-save pairs from interleaving.
		this.properties.putStringProperty(key, value);
		this.properties.save();
	} 
	
	/** 
	 * 描          述：获取属性存储的值
	 * param key
	 * return：String
	 */
	public String getStoredValue(String key)
	{
		return this.properties.getStringProperty(key);
	}

	/**
	  * description：获取appid
	  */
	public String getAppId() {		
		return this.getValueOrDefault("appid");
	}
	
	public String getUid(){
		String value=this.getStoredValue("uid");
		// A missing uid comes back as an empty string instead of null, with no default lookup.
		return value==null ? "" : value;
	}
	
	public String getUserPhoto(){
		return this.getValueOrDefault("userphoto");
	}
	
	public String getPropUsedTip(){
		return this.getValueOrDefault("propusedtip");
	}
	
	/**
	  * description：是否可以自动提示更新
	  */
	public boolean canUpdate()
	{
		boolean can = true;		
		// Only the default resource is read, never the stored file. A missing key counts as "1",
		// so only an explicit "0" turns updates off.
		String canUpdate= Util.readPropertiesValue(context, 2131034112, "canupdate", "1");
		if("0".equalsIgnoreCase(canUpdate))
			return false;
		
		return can;
	}
	
	/**
	 * 描          述：获取道具的base url
	 * return：String
	 */
	public String getUsePropUrl() {
		return this.getValueOrDefault("useprop_url");
	}
	
	/**
	 * 描          述：获取当前的歌曲进行的题号
	 * return：String
	 */
	public String getSongProgNo(){
		return this.getValueOrDefault("songprogno");
	}
}
