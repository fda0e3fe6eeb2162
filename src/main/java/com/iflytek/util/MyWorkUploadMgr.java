/*
 * Keeps the current user's list of recorded works as a JSON array in memory, and stores it as one
 * JSON text in a per-user file under the works directory. The singleton builds the file path from
 * the logged-in user's hash id and loads the file on first use. addMyWorkInfo and updateMyWorkItem
 * change only the in-memory array, while deleteMyWorkItem and save() write it back. getMyWorkList
 * re-reads the file before turning entries back into ChallengeEntity objects, so save() must run
 * first for in-memory changes to appear. Work types are stored as integers through a pair of
 * KickType conversion methods.
 */
package com.iflytek.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import cn.weldabex.logic.kickhall.KickType;
import com.iflytek.challenge.entity.ChallengeEntity;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.AppDirectories;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 作品上传管理
 */
public class MyWorkUploadMgr
{
	/**
	 * Created lazily by getInstance; its save path comes from the user logged in at creation until
	 * updateSaveName replaces it.
	 */
	private static MyWorkUploadMgr mInstance;// 实例
	/**
	 * The newest entry is at index 0 because additions insert at the front; positions given to
	 * delete and update index into this array.
	 */
	private JSONArray mJsonArray;
	/**
	 * Full path of the per-user save file: works directory + user hash id + ".data".
	 */
	private String mSaveName;
	
	private static final String RESOURECENO = "resourceno";// 资源编号
	private static final String USERHASHID = "userhashid";// 用户哈希id
	private static final String FINISHTYPE = "finishtype";// 是否点击完成
	private static final String ISCOMPLETE = "iscomplete";// 是否完整录制结束
	private static final String BLOCKSIZE = "blocksize";// 文件块大小
	private static final String SESSIONID = "sessionid";// sessionId
	private static final String TOTALSCORE = "totalscore";// 总分
	private static final String HEADSET = "headset";// 是否带耳机
	private static final String PITCHSCORE = "pitchscore";// 音准总分
	private static final String DURATIONSCORE = "durationscore";// 音长总分
	private static final String TEXTSCORE = "textscore";// 歌词得分
	private static final String FILENAME = "filename";// 文件名称
	private static final String DISPLAYNAME = "displayname";// 显示名称
	private static final String SINGERNAME = "singername";// 歌手名称
	private static final String FILESAVEPath = "filesaveabsolutepath";// 文件路径
	private static final String ISMIX = "ismix";// 文件是否混音
	private static final String CREATE_TIME = "createtime";// 创建时间
	private static final String RANDOMNUM = "randomnum";// 随机数
	private static final String WORK_TYPE = "worktype";//作品类型
	private static final String ACTIVITY_NO = "activityno";//活动编号，仅在有值时写入
	/**
	 * The JSON keys here are written by add and update and read by getMyWorkList; renaming one
	 * makes that field unreadable in existing save files.
	 */
	private static final String ISLOCAL="islocal";
	/**
	 * getMyWorkList drops entries whose uuid is null or empty.
	 */
	private static final String UUID = "uuid";
	private static final String ISKICKWORK = "iskickwork";
	
	
	/**
	 * Suffix added after the user hash id to form the save file name.
	 */
	private static final String SAVE_NAME=".data";
	
	
	/**
	 * Double-checked locking: the outer null test skips locking once the instance exists, and the
	 * inner test stops two threads that both passed the outer test from each creating one.
	 */
	public static MyWorkUploadMgr getInstance(){
		if(mInstance == null){
			synchronized (MyWorkUploadMgr.class) {
				if(mInstance == null){
					mInstance = new MyWorkUploadMgr();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * Private, so getInstance is the only way to construct this class; after load() the array is
	 * never null, because load falls back to an empty array on any failure.
	 */
	private MyWorkUploadMgr(){
		String userHashId = App.getLoginUserHashId();
		// For user hash id "abc" the path becomes MY_WORK_DIR + "abc.data".
		mSaveName = AppDirectories.MY_WORK_DIR + userHashId + SAVE_NAME;
		load();
	}
	
	/**
	 * 将枚举类型KickType转换为整数类型存放在json
	 * @param type 作品类型，为null时返回-1
	 */
	private int KickType2Int(KickType type){
		// Stays 0 for any constant not listed below, so unlisted types are stored the same as
		// DEFAULT_SING.
		int result = 0;
		if(type == null){
			// getKickType has no case for -1, so a null type is read back as DEFAULT_SING.
			result = -1;
		}else{
			switch (type) {
				case DEFAULT_SING:
					result = 0;
					break;
				case KICKHALL_GRAP_HOSTER_ING:
					result = 1;
					break;
				case KICKHALL_GRAP_HOSTER_SUCCESSFUL:
					result = 2;
					break;
				case KICKHALL_PRE_KICK_HOSTER:
					result = 3;
					break;
				case NOTICE_HOSTER_KICKED:
					result = 4;
					break;
				case NOTICE_KICK_HOSTER_ING:
					result = 5;
					break;
				default:
					break;
			}

		}
		return result;
	}
	
	/**
	 * 将整数类型转换为枚举类型，未知值按DEFAULT_SING处理
	 */
	private KickType getKickType(int type){
		// Starts at DEFAULT_SING so that -1, written for a null type, and any other unmatched
		// integer map to it.
		KickType result = KickType.DEFAULT_SING;
		switch(type){
		case 0:
			result = KickType.DEFAULT_SING;
			break;
		case 1:
			result = KickType.KICKHALL_GRAP_HOSTER_ING;
			break;
		case 2:
			result = KickType.KICKHALL_GRAP_HOSTER_SUCCESSFUL;
			break;
		case 3:
			result = KickType.KICKHALL_PRE_KICK_HOSTER;
			break;
		case 4:
			result = KickType.NOTICE_HOSTER_KICKED;
			break;
		case 5:
			result = KickType.NOTICE_KICK_HOSTER_ING;
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * 加载json数组
	 * @return 是否读取成功
	 */
	private boolean load(){
		// Stays false when the file is missing or unreadable; the array is still reset to empty in
		// that case.
		boolean retValue = false;
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new FileReader(mSaveName));
			// Only the first line is read; save() writes the whole array as a single toString()
			// text.
			String value = reader.readLine();
			JSONArray jsonArray = new JSONArray();
			// parseArray is static, so the new JSONArray only acts as the receiver; a null line,
			// as from an empty file, gives null, which is replaced below.
			mJsonArray = jsonArray.parseArray(value);
			if (mJsonArray == null)
			{
				mJsonArray = new JSONArray();
			}
			retValue = true;
		}
		catch (Exception e)
		{
			// Any failure, such as no file on first use or malformed JSON, leaves an empty array
			// rather than null.
			e.printStackTrace();
			mJsonArray = new JSONArray();
		}
		finally
		{
			try
			{
				// reader stays null when the FileReader constructor threw, for example because the
				// file does not exist.
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (IOException e)
			{
			}
		}
		return retValue;
	}
	
	 /**
     * 添加记录
     * @param saveParams
     */
	public void addMyWorkInfo(ChallengeEntity saveParams)
	{
		// Null input is ignored, and the entry only lives in memory until save() is called.
		if(saveParams != null && mJsonArray != null){
			JSONObject jsonobject = new JSONObject();
			jsonobject.put(RESOURECENO, saveParams.resourceNo);
			jsonobject.put(USERHASHID, saveParams.userHashId);
			jsonobject.put(FINISHTYPE, saveParams.finishType);
			jsonobject.put(ISCOMPLETE, saveParams.complete);
			jsonobject.put(BLOCKSIZE, saveParams.blockSize);
			jsonobject.put(SESSIONID, saveParams.sessionId);
			jsonobject.put(TOTALSCORE, saveParams.totalScore);
			jsonobject.put(HEADSET, saveParams.headset);
			jsonobject.put(PITCHSCORE, saveParams.pitchScore);
			jsonobject.put(DURATIONSCORE, saveParams.durationScore);
			jsonobject.put(TEXTSCORE, saveParams.textScore);
			jsonobject.put(FILENAME, saveParams.fileName);
			jsonobject.put(DISPLAYNAME, saveParams.songName);
			jsonobject.put(SINGERNAME, saveParams.singerName);
			jsonobject.put(FILESAVEPath, saveParams.filePath);
			jsonobject.put(ISMIX, saveParams.mixed);
			jsonobject.put(ISKICKWORK, saveParams.isKickWork);
			jsonobject.put(ISLOCAL, saveParams.fromChallenge);
			// The enum is stored as an integer through KickType2Int; a null type becomes -1.
			jsonobject.put(WORK_TYPE, KickType2Int(saveParams.kickType));
			jsonobject.put(CREATE_TIME, saveParams.time);
			jsonobject.put(RANDOMNUM, saveParams.randomNum);
			jsonobject.put(UUID, saveParams.uuid);
			// A null activityNo leaves the key out, so getMyWorkList reads it back as null.
			if(saveParams.activityNo != null)
				jsonobject.put(ACTIVITY_NO, saveParams.activityNo);
			// Inserting at index 0 puts the newest work first and moves every existing entry's
			// position up by one.
			mJsonArray.add(0, jsonobject);
		}
	}
	
	/**
	 * 删除作品
	 * @param position
	 * @return 是否删除成功
	 */
	public boolean deleteMyWorkItem(int position)
	{
		boolean retVal = false;
		
		// Positions at or past the end are rejected; on success the change is written to disk at
		// once, unlike add and update.
		if (mJsonArray != null && mJsonArray.size()>position)
		{
			mJsonArray.remove(position);
			save();
			retVal = true;
		}
		return retVal;
	}
	
	/**
	 * 获取所有作品
	 * @return 作品列表，未初始化时为null
	 */
	public List getMyWorkList(){
		// The array is set after construction, so a null result would only come from an array that
		// was never set.
		List list = null;
		if(mJsonArray != null){
			list = new ArrayList();
			// Reloading replaces the in-memory array with the file contents, so additions or
			// updates not yet saved are lost; a failed load gives an empty list.
			boolean result = load();
			if(result){
				// fastjson's JSONArray is a List of Object; the double cast lets the loop read
				// each element as a JSONObject.
				for(JSONObject jsonObject : (List<JSONObject>) (List) mJsonArray){
					if(jsonObject != null){
						ChallengeEntity taskInfo = new ChallengeEntity();
						taskInfo.resourceNo = jsonObject.getString(RESOURECENO);
						taskInfo.userHashId = jsonObject.getString(USERHASHID);
						taskInfo.finishType = jsonObject.getString(FINISHTYPE);
						taskInfo.complete = jsonObject.getString(ISCOMPLETE);
						taskInfo.blockSize = jsonObject.getString(BLOCKSIZE);
						taskInfo.sessionId = jsonObject.getString(SESSIONID);
						taskInfo.totalScore = jsonObject.getString(TOTALSCORE);
						taskInfo.headset = jsonObject.getString(HEADSET);
						taskInfo.pitchScore = jsonObject.getString(PITCHSCORE);
						taskInfo.durationScore = jsonObject.getString(DURATIONSCORE);
						taskInfo.textScore = jsonObject.getString(TEXTSCORE);
						taskInfo.fileName = jsonObject.getString(FILENAME);
						taskInfo.songName = jsonObject.getString(DISPLAYNAME);
						taskInfo.singerName = jsonObject.getString(SINGERNAME);
						taskInfo.filePath = jsonObject.getString(FILESAVEPath);
						// getBooleanValue gives false when the key is absent.
						taskInfo.mixed = jsonObject.getBooleanValue(ISMIX);
						taskInfo.isKickWork = jsonObject.getBooleanValue(ISKICKWORK);
						// Maps the stored integer back to a KickType; see getKickType for values
						// with no match.
						taskInfo.kickType = getKickType(jsonObject.getInteger(WORK_TYPE));
						taskInfo.isLocal=jsonObject.getBooleanValue(ISLOCAL);
						taskInfo.time = jsonObject.getString(CREATE_TIME);
						taskInfo.randomNum = jsonObject.getString(RANDOMNUM);
						taskInfo.activityNo = jsonObject.getString(ACTIVITY_NO);
						taskInfo.uuid = jsonObject.getString(UUID);
						
						// Entries without a uuid are skipped, so indexes in the returned list can
						// differ from the array positions used by delete and update.
						if(!StringUtil.isNullOrEmpty(taskInfo.uuid)){
							list.add(taskInfo);	
						}
											
					}
				}
			}
		}
		return list;
	}
	
    /**
     * 保存，写入失败时删除文件
     */
	public void save()
	{
		BufferedWriter writer = null;
		try
		{
			// The array is turned into text before the file is opened; FileWriter then truncates
			// any existing content.
			String param = mJsonArray.toString();
			writer = new BufferedWriter(new FileWriter(mSaveName));
			writer.write(param);
		}
		catch (Exception e)
		{
			// Deleting the file on a write failure means a later load finds no file and starts
			// with an empty list instead of reading partial JSON.
			e.printStackTrace();
			File file = new File(mSaveName);
			if (file!=null && file.exists())
			{
				file.delete();
			}
		}
		finally
		{
			try
			{
				// Closing flushes the buffered text; until then the content may not have reached
				// the file.
				writer.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	 /**
     * 根据位置信息,更新上传状态信息
     * @param taskInfo
     * @param position
     * @return 是否更新成功
     */
	public boolean updateMyWorkItem(ChallengeEntity taskInfo,int position)
	{
		boolean retVal = false;
		// Only the upper bound is checked; the entry is changed in place and nothing is written
		// until save().
		if(mJsonArray.size()>position)
		{
			// The puts below change this stored entry directly, so no re-insert is needed.
			JSONObject jsonobject = mJsonArray.getJSONObject(position);
			jsonobject.put(RESOURECENO, taskInfo.resourceNo);
			jsonobject.put(USERHASHID, taskInfo.userHashId);
			jsonobject.put(FINISHTYPE, taskInfo.finishType);
			jsonobject.put(ISCOMPLETE, taskInfo.complete);
			jsonobject.put(BLOCKSIZE, taskInfo.blockSize);
			jsonobject.put(SESSIONID, taskInfo.sessionId);
			jsonobject.put(TOTALSCORE, taskInfo.totalScore);
			jsonobject.put(HEADSET, taskInfo.headset);
			jsonobject.put(PITCHSCORE, taskInfo.pitchScore);
			jsonobject.put(DURATIONSCORE, taskInfo.durationScore);
			jsonobject.put(TEXTSCORE, taskInfo.textScore);
			jsonobject.put(FILENAME, taskInfo.fileName);
			jsonobject.put(DISPLAYNAME, taskInfo.songName);
			jsonobject.put(SINGERNAME, taskInfo.singerName);
			jsonobject.put(FILESAVEPath, taskInfo.filePath);
			jsonobject.put(ISMIX, taskInfo.mixed);
			jsonobject.put(ISKICKWORK, taskInfo.isKickWork);
			jsonobject.put(WORK_TYPE, KickType2Int(taskInfo.kickType));
			jsonobject.put(ISLOCAL, taskInfo.isLocal);
			jsonobject.put(CREATE_TIME, taskInfo.time);
			jsonobject.put(RANDOMNUM, taskInfo.randomNum);
			// A null activityNo keeps any value stored before.
			if(taskInfo.activityNo != null)
				jsonobject.put(ACTIVITY_NO, taskInfo.activityNo);
			retVal = true;
		}
		return retVal;
	}
	
	/**
	 * 用户登录后，根据用户哈希ID更新保存文件名
	 */
	public void updateSaveName(String userhashid){
		// Only the path changes; the array is not reloaded, so a save() before the next
		// getMyWorkList writes the current entries into the new user's file.
		mSaveName  = AppDirectories.MY_WORK_DIR + userhashid+SAVE_NAME;
	}
}
