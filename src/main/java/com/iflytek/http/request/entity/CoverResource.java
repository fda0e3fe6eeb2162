package com.iflytek.http.request.entity;

import com.iflytek.util.NumberConverter;

import java.io.Serializable;
import java.text.DecimalFormat;

public class CoverResource implements Serializable {

	public String resourceNo;
	public String resourceName;
	public String singer;
	public String album;
	public String type;
	public String totalScore;
	public String remark;
	public String coverPath;
	public String status;
	private String rate;
	
	public Boolean enabled;
	public String createdTime;
	public String updatedTime;
	
	public CoverResource(){
		
	}
	
	public CoverResource(CoverInfo cover){
		this.resourceNo = cover.resourceNo;
		// The user lists (ProgramUserListParser) fill the user's fields; their rows keep the hash
		// id in resourceName and show nickname, avatar, follow and fan counts in singer, coverPath,
		// album and type.
		this.resourceName = cover.userHashId;
		this.singer = cover.nickname;
		this.coverPath = cover.avatar;
		this.createdTime = cover.createdTime;
		this.status = "1";
		this.totalScore = cover.totalScore;
		this.album = cover.followerNum;
		this.type = cover.fansNum;
		this.enabled = cover.enabled;
		this.remark = "";
		this.updatedTime = cover.updatedTime;
		// Copies the already formatted rate directly, bypassing setRate so it is not formatted a
		// second time.
		this.rate = cover.getRate();
	}	

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		// The stored rate is already formatted as a percentage with up to two decimals, e.g.
		// "0.256" becomes "25.6%". Unparsable input is passed as 0.0F default, so it would format
		// as "0%".
		this.rate = new  DecimalFormat("#.##%").format(NumberConverter.String2float(rate,0.0F));
	}	
}
