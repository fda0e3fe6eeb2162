package com.iflytek.http.request.entity;

import com.iflytek.util.NumberConverter;

import java.text.DecimalFormat;

/**
 * A user as listed with one of their works (fans, program users): profile fields and win rate.
 */
public class CoverInfo {
	public String address;
	public String album;
	public String avatar;
	public String coverPath;
	public String createdTime;
	public Boolean enabled;
	public String fansNum;
	public String followerNum;
	public String introduction;
	public boolean isFollow;
	public String marginCount;
	public String nickName;
	public String nickname;
	public String phoneNumber;
	public String resourceName;
	public String resourceNo;
	public String sex;
	public String singedCount;
	public String singer;
	public String totalScore;
	public String type;
	public String updatedTime;
	public String userHashId;
	public String userId;
	/**
	 * Writing this field directly skips the percentage formatting that setWinRate applies.
	 */
	public String winRate;
	public boolean isConcerned;

	/**
	 * Returns the already formatted string, such as "50%", not the raw rate.
	 */
	public String getRate() {
		return winRate;
	}

	/**
	 * Stores the rate as a percentage with up to two decimals: "0.256" becomes "25.6%".
	 */
	public void setWinRate(String winRate) {
		// The % pattern multiplies by 100 and drops trailing zeros: 0.5 gives "50%", 1 gives
		// "100%".
		this.winRate = new DecimalFormat("#.##%").format(NumberConverter.String2float(winRate, 0.0F));
	}
}
