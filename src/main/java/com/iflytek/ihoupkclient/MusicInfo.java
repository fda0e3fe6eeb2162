/*
 * Holds the display data for one song record with a left and a right user: their nicknames, tile
 * and music URLs, song name, round, date-time and lyrics. Text getters turn null or empty values
 * into "", so views can show them directly. The music URL getters may rewrite the stored URL
 * through Util.replaceUrl with App.getDomainDics() before returning it. The tile URL getters
 * return the stored value unchanged.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.engine.Lyrics;
import com.iflytek.ihou.app.App;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;

public class MusicInfo {
	private String mRightUserNick;
	private String mLeftUserNick;
	private String mLeftTileUrl;
	private String mRightTileUrl; 
	private String mLeftMusicUrl; 
	private String mRightMusicUrl; 
	private String mName; // 歌曲名；
	private String mRoom; // 第几轮
	
    public String getRightUserNick()
    {
    	// Null or empty becomes "", so callers never get null for the nickname.
    	if (StringUtil.isNullOrEmpty(mRightUserNick)) // 避免返回空值
    	{
    		return "";
    	}
    	return mRightUserNick;
    }
    
    public String getLeftUserNick()
    {
    	if (StringUtil.isNullOrEmpty(mLeftUserNick)) 
    	{
    		return "";
    	}
    	return mLeftUserNick;
    }
    
    public String getLeftTileUrl()
    {
    	return mLeftTileUrl;
    }
    public String getRightTileUrl()
    {
    	return mRightTileUrl;
    }

    public String getLeftMusicUrl()
    {
    	// The rewritten URL is stored back into the field, so each later call rewrites the already
    	// rewritten value again.
    	if (Util.isNeedRepalceUrl()) {
    		mLeftMusicUrl = Util.replaceUrl(mLeftMusicUrl, App.getDomainDics());
    	}
    	return mLeftMusicUrl;
    }
    
    public String getRightMusicUrl()
    {
    	if (Util.isNeedRepalceUrl()) {
    		mRightMusicUrl = Util.replaceUrl(mRightMusicUrl, App.getDomainDics());
    	}
    	return mRightMusicUrl;
    }
    
    public String getName()
    {
    	// A non-empty name is wrapped in 《》. For example, "Song" becomes "《Song》".
    	if (StringUtil.isNullOrEmpty(mName))
    	{
    		return "";
    	}
    	else
    	    return "《" + mName + "》";
    }
    
    private String mDateTime;
	public void setDateTime(String dateTime) {
		mDateTime = dateTime;
	}
	
	public String getDateTime()
	{
		if (StringUtil.isNullOrEmpty(mDateTime))
		{
			return "";
		}
		else		// 把T 替换为空格，-替换为.
		{
			// Every T or t becomes a space and every hyphen a dot, so "YYYY-MM-DDThh:mm" is shown
			// as "YYYY.MM.DD hh:mm".
			return mDateTime.replaceAll("[Tt]", " ")
					.replaceAll("-",".");
		}
	}
	
    /**
     * Round number as set by setRoom; null or empty gives "".
     */
    public String getRoom()
    {
    	if (StringUtil.isNullOrEmpty(mRoom)) // 避免返回空值
    	{
    		return "";
    	}
    	return mRoom;
    }
    
    
    // 歌词类
    private Lyrics mLyric;

	public void setRightUserNick(String rightUserName) {
		mRightUserNick = rightUserName;
	}

	public void setLeftUserNick(String leftUserName) {
		mLeftUserNick = leftUserName;
	}

	public void setLeftTileUrl(String leftTileUrl) {
		mLeftTileUrl = leftTileUrl;
	}

	public void setRightTileUrl(String rightTileUrl) {
		mRightTileUrl = rightTileUrl;
	}
	
	public void setLeftMusicUrl(String leftMusicUrl){
		mLeftMusicUrl = leftMusicUrl;
	}
	public void setRightMusicUrl(String rightMusicUrl){
		mRightMusicUrl = rightMusicUrl;
	}
	
	public void setName(String name){
		mName = name;
	}
	
	public void setRoom(String round){
		mRoom = round;
	}
	
	
	
	public void setLyric(Lyrics lyric){
		mLyric = lyric;
	} 
	
	public Lyrics getLyric()
	{
		return mLyric;
	}
}
