/*
 * Builds the XML request that reports a finished PK round. writeBody writes a param element
 * holding uuid, time, userhashid, resourceno, totalscore, activityno, createdtime and finishtype
 * in that order, from fields the constructor sets. Values are written as given, except activityno,
 * which has a "0" fallback. Serializer exceptions are caught and logged, so they do not reach the
 * caller.
 */
package com.iflytek.http.request.offlineses.xml;

import com.iflytek.http.request.xml.BaseRequestXml;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;

import java.io.IOException;

public class PkFinishRequest extends BaseRequestXml{
	public String uuid = "";
	public String time="";
	public String userHashId = "";
	public String resourceNo = "";
	public String totalScore = "";
	public String activityNo = "";
	public String createdTime = "";
	/**
	 * The single constructor assigns every field, so these initial values never reach writeBody.
	 */
	public String finishType="0";
	
	public PkFinishRequest(String uuid, String time, String userHash, String resourceNo, String totalScore,
			String activityNo, String createdTime, String finishType) {
		this.uuid = uuid;
		this.time = time;
		this.userHashId = userHash;
		this.resourceNo = resourceNo;
		this.totalScore = totalScore;
		this.activityNo = activityNo;
		this.createdTime = createdTime;
		this.finishType = finishType;
	}

	/**
	 * 根据参数取值，写入到xml请求参数中
	 */
	@Override
	protected void writeBody()
	{
		try 
		{
			serializer.startTag(null, "param");
			// 会话id
			serializer.startTag(null, "uuid");
			serializer.text(uuid);
			serializer.endTag(null, "uuid");
			
			serializer.startTag(null, "time");
			serializer.text(time);
			serializer.endTag(null, "time");

			// user id
			serializer.startTag(null, "userhashid");
			serializer.text(userHashId);
			serializer.endTag(null, "userhashid");
			
			// 资源编号
			serializer.startTag(null, "resourceno");
			serializer.text(resourceNo);
			serializer.endTag(null, "resourceno");
			
			// 总分数
			serializer.startTag(null, "totalscore");
			serializer.text(totalScore);
			serializer.endTag(null, "totalscore");
			// 活动编号
			serializer.startTag(null, "activityno");
			// When StringUtil.isNullOrEmpty reports activityNo as missing, "0" is sent instead; a
			// value such as "12" passes through unchanged.
			serializer.text(StringUtil.isNullOrEmpty(activityNo)?"0":activityNo);
			serializer.endTag(null, "activityno");

			// 录制时间
			serializer.startTag(null, "createdtime");
			serializer.text(createdTime);
			serializer.endTag(null, "createdtime");
			
			// 结束类型
			serializer.startTag(null, "finishtype");
			serializer.text(finishType);
			serializer.endTag(null, "finishtype");
			
			serializer.endTag(null, "param");  // 根标签结束
		} catch(IllegalArgumentException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch(IllegalStateException e) {
			MusicLog.printLog("iHouPkClient", e);
		}catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		} 
	}
}
