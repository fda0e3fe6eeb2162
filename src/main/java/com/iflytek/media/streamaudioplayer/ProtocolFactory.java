/*
 * Maps a URL to a new data source object. parseProtocolByUrl classifies the URL by its prefix, and
 * getProtocol asks the generator of the first ProtocolItem whose names match that protocol for a
 * fresh data source. One factory instance is shared after its first creation.
 */
package com.iflytek.media.streamaudioplayer;

/**
 * 协议处理工厂
 * 
 *
 */
public class ProtocolFactory {
	/**
	 * 实例
	 */
	private static ProtocolFactory instance= null;
	/**
	 * 协议规则
	 */
	private ProtocolItem[] protocolItems;

	/**
	 * 构造函数
	 */
	private ProtocolFactory(){
		// Order matters: getProtocol takes the first item that matches. Only http and file have
		// items, so rtsp and socket get no data source.
		protocolItems = new ProtocolItem[] {
				new ProtocolItem(new String[] {"http","https"}, new HttpDataSourceGenerator()),
				new ProtocolItem(new String[] { "file" }, new LocalFileDataSourceGenerator())
		};
	}
	
	/**
	 * 单例实例化
	 */
	public static ProtocolFactory getInstance(){
		// Created on first call; later calls return the same instance.
		if (instance == null){
			instance = new ProtocolFactory();
		}
		return instance;
	}
	
	/**
	 * 根据url返回相应数据源；
	 * 
	 * @param url 数据源路径
	 * @return 数据源播放对象
	 */
	public BaseDataSource getProtocol(String url){
		// Stays null when the URL is null or no item matches, as for rtsp and socket URLs.
		BaseDataSource dataSource = null;
		
		// 解析协议
		String protocolName = parseProtocolByUrl(url);
		if (protocolName != null){
			// 寻找协议
			for (ProtocolItem p:protocolItems){
				if (p.isCompatible(protocolName)){
					dataSource = p.getGenerator().newDataSource();
					break;
				}
			}
		}

		return dataSource;
	}
	
	
	/**
	 * 根据url确定采用的协议
	 * 
	 * @param url 地址
	 * @return 协议名称
	 */
	public String parseProtocolByUrl(String url) {
		String protocolName = null;
		if (url == null) {
			return null;
		} else {
			// Lower-casing makes the prefix test ignore case, and "https" also starts with "http",
			// so it maps to "http".
			String tmpUrl = url.toLowerCase();
			if (tmpUrl.startsWith("http")) {
				protocolName = "http";
			} else if (tmpUrl.startsWith("/sdcard") || tmpUrl.startsWith("file")
					|| tmpUrl.startsWith("/mnt/sdcard")) {
				protocolName = "file";
			} else if(tmpUrl.startsWith("rtsp")){
				protocolName = "rtsp";
			} else if (tmpUrl.startsWith("socket")) {
				protocolName = "socket";
			} else {
				// Any unrecognized prefix, such as "/storage/a.mp3", is treated as a local file.
				protocolName = "file";
			}
		}
		return protocolName;
	}

	/**
	 * 协议规则类
	 * 
	 *
	 */
	private static class ProtocolItem {
		public String[] mName;

		public BaseProtocolGenerator mGenerator;

		public ProtocolItem(String[] names,
		        BaseProtocolGenerator pGenerator) {
			mName = names;
			mGenerator = pGenerator;
		}

		public BaseProtocolGenerator getGenerator() {
			return mGenerator;
		}

		/**
		 * 是否兼容某协议
		 */
		public boolean isCompatible(String name) {

			// 协议或 该列表为空
			if (name == null || mName == null)
				return false;

			// 开始比较
			for (int i = 0; i < mName.length; ++i) {
				if (mName[i].equalsIgnoreCase(name)) {
					return true;
				}
			}
			return false;
		}
	}
}
