/*
 * Builds the XML request that submits a score. writeBody writes a param element with userhashid,
 * resourceno and totalscore in that order, from the constructor's arguments. A user hash that
 * StringUtil.isNullOrWhiteSpace reports blank is sent as "0". Serializer exceptions are logged,
 * not thrown.
 */
package com.iflytek.http.request.offlineses.xml;

import com.iflytek.http.request.xml.BaseRequestXml;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;

import java.io.IOException;

public class PkScoreRequest extends BaseRequestXml{
	public String resourceNo="";//曲目资源编号
	public String totalScore="0";//总分数
	public String userHashId="";

	public PkScoreRequest(String resourceNo, String totalScore, String userHashId) {
		this.resourceNo = resourceNo;
		this.totalScore = totalScore;
		this.userHashId = userHashId;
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
			// user id
			serializer.startTag(null, "userhashid");
			// Unlike resourceno and totalscore, which are written exactly as given, this element
			// has a "0" fallback.
			serializer.text(StringUtil.isNullOrWhiteSpace(userHashId)?"0":userHashId);
			serializer.endTag(null, "userhashid");
			
			// 资源编号
			serializer.startTag(null, "resourceno");
			serializer.text(resourceNo);
			serializer.endTag(null, "resourceno");
			
			// 总分数
			serializer.startTag(null, "totalscore");
			serializer.text(totalScore);
			serializer.endTag(null, "totalscore");
			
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
