/*
 * Keeps process-wide static state for the client. This includes the logged-in user profile, the
 * domain maps, the web service address, the home-page switches, the DES key and the screen size,
 * and part of it is mirrored in ChallengePrefs so it survives when memory is cleared. getApp has
 * to run first, because its constructor stores the Context that every static ChallengePrefs,
 * RunConfig and ConnectionMgr call reads. Getters for the user profile and the domain maps reload
 * from ChallengePrefs when their field is null, and their setters write to both memory and prefs.
 * The network type that Util reports decides which domain map and which web address are returned.
 */
package com.iflytek.ihou.app;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ihoupkclient.R;
import com.iflytek.voicefx.RunConfig;
import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.http.request.xml.ConfigEntity;
import com.iflytek.ihoupkclient.LiuliangData;
import com.iflytek.pushmessage.BackGroundService;
import com.iflytek.util.APNMgr;
import com.iflytek.util.ConnectionMgr;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class App {

	public static boolean mPkliveDensityTag = false;

	public static boolean mInitAppTag = false;

	/**
	 * Set only by the constructor, so every static method that reaches ChallengePrefs or RunConfig
	 * depends on getApp having run.
	 */
	private static Context mContext;

	private static App mApp;

	/**
	 * Default width and height are 480 and 540; the constructor replaces them with the display
	 * size.
	 */
	private static int mScreenWidth = 480;

	private static int mScreenHeigth = 540;

	public static String mSessionId = null;

	/**
	 * Holds the address with the last character cut in the constructor, or the value set by
	 * setWebServiceAddress.
	 */
	private static String mWebServiceAddress;

	public static String WebServiceAddressFileName = "webservice";

	/**
	 * Null means either not loaded yet or cleared; getDomainDics loads it from ChallengePrefs in
	 * that case.
	 */
	private static HashMap mDomainDics;

	private static HashMap mWapDomainDics;

	public static int domaindicNum;

	public static UserProfile mUserCompleteInfo = null;

	// PK直播间相关跳转变量
	public static String mChallengeResourceNo = null;

	private static List mUserOrderedProduct;

	private ConfigEntity mConfigEntity;

	private static String mProductNo;

	private static String mDistrictID;

	// 首页相关
	// 首页是否打开，打开时评论和试听按钮的显示开关 0:关闭，不显示 1:打开，显示
	private static String mOpenCommentSwitch;
	private static String mOpenTrySwitch;

	// DES密钥及其时间
	private static String mKey;
	private static String mKeyTime;

	private static String mBeginTime;
	private static String mEndTime;

	// 房间号set
	private static HashSet mPkRoomsID;

	// 特殊电话号码list
	public static List mSpecialPhoneList = new ArrayList();

	/**
	 * getConcernState returns this same map, so callers' changes land here directly.
	 */
	private static HashMap mConcernState = new HashMap();

	/**
	 * Milliseconds added to the device clock by getCurrentTimeMills; it stays zero until a caller
	 * assigns it.
	 */
	public static long mTimeDifference = 0;

	/**
	 * mContext is stored before initConfigEntity, because that method and getApn read it.
	 */
	private App(Context ctx) {
		mContext = ctx;
		initConfigEntity();
		mWebServiceAddress = RunConfig.getInstance(mContext)
				.getWebserviceAddress();
		if (mWebServiceAddress != null) {
			// Cuts the last character whether or not it is '#', unlike the later reads of
			// RunConfig, which strip only a trailing '#'.
			mWebServiceAddress = mWebServiceAddress.substring(0,
					mWebServiceAddress.length() - 1);
		} else {
			MusicLog.printLog("dev_c", "mWebServiceAddress is null");
		}
		mScreenWidth = ((WindowManager) mContext.getSystemService("window"))
				.getDefaultDisplay().getWidth();
		mScreenHeigth = ((WindowManager) mContext.getSystemService("window"))
				.getDefaultDisplay().getHeight();

	}

	/**
	 * Clears both the memory copy and the persisted copy, so the next getDomainDics loads from the
	 * cleared prefs instead of reusing the old map.
	 */
	public static void cleanWapDoaminDics() {
		mWapDomainDics = null;
		ChallengePrefs.getInstance(mContext).clearWapUrls();
	}

	public static void clearDoaminDics() {
		mDomainDics = null;
		ChallengePrefs.getInstance(mContext).clearUrls();
	}

	/**
	 * 功能：清除订购过的数据
	 */
	public static void clearOrderDataInfo() {
		mUserOrderedProduct = null;
		// Drops only the net domain map; the wap map is left in place.
		clearDoaminDics();
	}

	public static void clearUserInfo() {
		mUserCompleteInfo = null;
		ChallengePrefs.getInstance(mContext).clearUserInfo();
		// Besides clearing the profile, turns off URL replacement in ImageFetcher.
		ImageFetcher.setCanReplaceUrl(false);
	}

	/**
	 * Returns "Wifi" on a Wifi connection and also when there is no default APN or no APN name, so
	 * callers see the same value in both cases.
	 */
	public static String getApn() {
		String apn;
		// 网络类型1为Wifi
		if (ConnectionMgr.getInstance(mContext).getCurrentNetworkType() == 1) {
			apn = "Wifi";
		} else {
			APNMgr.ApnInfo temp = APNMgr.getInstance(mContext).getDefaultAPN();
			if (temp == null || temp.getApn() == null) {
				apn = "Wifi";
			} else {
				apn = temp.getApn();
			}
		}
		return apn;
	}

	/**
	 * Lazy singleton without locking. The Context from the first call is kept, and later ctx
	 * arguments only reach ConnectionMgr on that first call.
	 */
	public static App getApp(Context ctx) {
		if (mApp == null) {
			mApp = new App(ctx);
			ConnectionMgr.getInstance(ctx);
		}
		return mApp;
	}

	/**
	 * 功能：获取开始试听的时间
	 */
	public static String getBeginTime() {
		return mBeginTime;
	}

	/**
	 * 功能：获取评论开关
	 */
	public static String getCommentSwitch() {
		return mOpenCommentSwitch;
	}

	public static HashMap getConcernState() {
		return mConcernState;
	}

	/**
	 * Example: a device clock of 1000 with mTimeDifference 250 gives 1250.
	 */
	public static long getCurrentTimeMills() {
		return System.currentTimeMillis() + mTimeDifference;
	}

	/**
	 * 功能：获取des钥匙
	 */
	public static String getDesKey() {
		return mKey;
	}

	public static String getDistrictID() {
		return mDistrictID;
	}

	/**
	 * Loads both maps on first use. It then returns the net map for is3GNETOrUNINET, the wap map
	 * for is3GWAPOrUNIWAP, and the net map in any other case.
	 */
	public static HashMap getDomainDics() {
		if (mDomainDics == null) {
			mDomainDics = ChallengePrefs.getInstance(mContext).loadUrls();
		}

		if (mWapDomainDics == null) {
			mWapDomainDics = ChallengePrefs.getInstance(mContext)
					.loadWapUrls();
		}
		if (Util.is3GNETOrUNINET()) {
			return mDomainDics;
		} else if (Util.is3GWAPOrUNIWAP()) {
			return mWapDomainDics;
		}
		return mDomainDics;

	}

	/**
	 * 功能：获取试听结束时间
	 */
	public static String getEndTime() {
		return mEndTime;
	}

	public static String getInviteCode() {
		return ChallengePrefs.getInstance(mContext).getInviteCode();
	}

	/**
	 * 功能：获取秘钥时间
	 */
	public static String getKeyTime() {
		return mKeyTime;
	}

	/**
	 * 获取登录用户的hashId
	 */
	public static String getLoginUserHashId() {
		// Never returns null: with no stored profile or no hash id, the result is "".
		if (mUserCompleteInfo == null) {
			// 登录后信息存储持久化，如果内存里被清空，从磁盘里面读取出来
			mUserCompleteInfo = ChallengePrefs.getInstance(mContext)
					.getUserInfo();
		}
		if (mUserCompleteInfo != null && mUserCompleteInfo.userHashId != null) {
			return mUserCompleteInfo.userHashId;
		} else {
			return "";
		}
	}

	// 获取我挑战的消息是否已读
	public static boolean getMissionReadTag() {
		return ChallengePrefs.getInstance(mContext).isMissionRead();
	}

	public static boolean getPhoneRecordState() {
		return ChallengePrefs.getInstance(mContext).getPhoneRecordState();
	}

	public static String getProductNo() {
		return mProductNo;
	}

	public static HashSet getRoomIDSet() {
		return mPkRoomsID;
	}

	public static int getScreenHeigth() {
		return mScreenHeigth;
	}

	public static int getScreenWidth() {
		return mScreenWidth;
	}

	public static List getSpecialPhoneList() {
		return mSpecialPhoneList;
	}

	/**
	 * 功能：获取试听开关
	 */
	public static String getTrySwitch() {
		return mOpenTrySwitch;
	}

	public static String getUrl() {
		return mUrl;
	}

	/**
	 * 获取登录用户信息
	 */
	public static UserProfile getUserInfo() {
		if (mUserCompleteInfo == null) {
			MusicLog.printLog("dev_b", "null");
			// 登录后信息存储持久化，如果内存里被清空，从磁盘里面读取出来
			mUserCompleteInfo = ChallengePrefs.getInstance(mContext)
					.getUserInfo();
		}
		return mUserCompleteInfo;
	}

	// 用户的套餐信息
	public static List getUserOrderedProduct() {
		return mUserOrderedProduct;
	}

	/**
	 * On either mobile network type, when Util.isUnicomProvider holds and Wifi is off, it uses the
	 * address saved by setWebServiceAddress, or mWebServiceAddress if nothing is saved. Every
	 * other case reads RunConfig again and strips one trailing '#'.
	 */
	public static String getWebServiceAddress() {
		String ret;
		if (Util.is3GNETOrUNINET() || Util.is3GWAPOrUNIWAP()) {
			if (Util.isUnicomProvider(mContext) && !isWiFiActive(mContext)) {
				// 如果是联通运营商且没有接Wifi的情况下，取保存的地址
				ret = ChallengePrefs.getInstance(mContext).getWebAddress();
				if (ret == null || "".equals(ret)) {
					ret = mWebServiceAddress;
				}
			} else {
				// 否则取配置文件中的地址
				ret = RunConfig.getInstance(mContext).getWebserviceAddress();
				if (ret.endsWith("#")) {
					ret = ret.substring(0, ret.length() - 1);
				}
			}
		} else {
			ret = RunConfig.getInstance(mContext).getWebserviceAddress();
			if (ret.endsWith("#")) {
				ret = ret.substring(0, ret.length() - 1);
			}
		}
		return ret;
	}

	public static final boolean isIhouUserHashId(String userHashId) {
		// True only for the exact string "1"; null gives false.
		return "1".equals(userHashId);
	}

	/**
	 * The comparison ignores case. With no logged-in user, getLoginUserHashId returns "", so a
	 * non-empty id can never match.
	 */
	public static final boolean isMyself(String userHashId) {
		if (StringUtil.isNullOrEmpty(userHashId)) {
			return false;
		}
		return userHashId.equalsIgnoreCase(getLoginUserHashId());
	}

	/**
	 * Wifi counts as active only when it is enabled and the connection reports a non-zero IP; a
	 * null WifiInfo is treated as IP 0.
	 */
	public static boolean isWiFiActive(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		int ipAddress = info == null ? 0 : info.getIpAddress();
		if (wifi.isWifiEnabled()) {
			return ipAddress != 0;
		} else {
			return false;
		}
	}

	public static void setBeginTime(String beginTime) {
		mBeginTime = beginTime;
	}

	// 设置首页返回的评论是否可见
	public static void setCommentSwitch(String commentSwitch) {
		mOpenCommentSwitch = commentSwitch;
	}

	public static void setDesKey(String mKeyTemp) {
		mKey = mKeyTemp;
	}

	public static void setDistrictID(String districtID) {
		mDistrictID = districtID;
	}

	public static void setDomainDics(HashMap domainDics) {
		mDomainDics = domainDics;
		ChallengePrefs.getInstance(mContext).saveUrls(mDomainDics);
	}

	public static void setEndTime(String endTime) {
		mEndTime = endTime;
	}

	public static void setInviteCode(String inviteCode) {
		ChallengePrefs.getInstance(mContext).setInviteCode(inviteCode);
	}

	public static void setKeyTime(String mKeyTimeTemp) {
		mKeyTime = mKeyTimeTemp;
	}

	public static void setMissionReadTag(boolean read) {
		ChallengePrefs.getInstance(mContext).setMissionReadTag(read);
	}

	// 用户的套餐信息
	public static void setOrderedProduct(List inUserOrderedProduct) {
		mUserOrderedProduct = inUserOrderedProduct;
	}

	public static void setProductNo(String productNo) {
		mProductNo = productNo;
	}

	public static void setRoomIDSet(HashSet pkRoomsID) {
		mPkRoomsID = pkRoomsID;
	}

	/**
	 * A null list is ignored and the previous list is kept.
	 */
	public static void setSpecialPhoneList(List phoneList) {
		if (phoneList != null) {
			mSpecialPhoneList = phoneList;
		}
	}

	/**
	 * 记录一天、一月及总共节省的流量，并保存到磁盘中
	 */
	public static void setTotalData(String month_day) {
		// 当前月份
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		// 当前天
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

		// Loads the counters for month_day. It either only rolls the day and month over, or adds
		// the bytes used since the stored baseline, then saves the result.
		LiuliangData liuliangData = ChallengePrefs.getInstance(mContext)
				.getLiuliangData(month_day);

		// && binds tighter than ||, so this reads: not on either mobile type, or no baseline
		// stored yet (0). In that case a changed day or month resets only that counter, and
		// nothing is added.
		if (!Util.is3GNETOrUNINET() && !Util.is3GWAPOrUNIWAP()
				|| ChallengePrefs.getInstance(mContext).getCurrentData() == 0) {

			if (day != liuliangData.mDay) {
				liuliangData.mDaySavedData = 0;
				liuliangData.mDay = day;
			}

			if (month != liuliangData.mMonth) {
				liuliangData.mMonthSavedData = 0;
				liuliangData.mMonth = month;
			}

			ChallengePrefs.getInstance(mContext).saveLiuliangData(
					liuliangData, month_day);
			return;
		}

		// savedData is this uid's received plus sent bytes minus the stored baseline; for example,
		// 5000 + 3000 - 6000 = 2000 bytes.
		if (Util.isNeedSetdata()) {
			// 记录在此期间流量为多少
			long savedData = (TrafficStats
					.getUidRxBytes(android.os.Process.myUid())
					+ TrafficStats.getUidTxBytes(android.os.Process.myUid()) - ChallengePrefs
					.getInstance(mContext).getCurrentData());

			// Within the same day or month the count accumulates; a new day or month restarts that
			// counter at savedData. The total accumulates in every case.
			if (day == liuliangData.mDay) {
				liuliangData.mDaySavedData += savedData;

			} else {
				liuliangData.mDay = day;
				liuliangData.mDaySavedData = savedData;
			}
			if (month == liuliangData.mMonth) {

				liuliangData.mMonthSavedData += savedData;

			} else {

				liuliangData.mMonth = month;
				liuliangData.mMonthSavedData = savedData;
			}

			liuliangData.mTotalSavedData += savedData;

			ChallengePrefs.getInstance(mContext).saveLiuliangData(
					liuliangData, month_day);

			// Moves the baseline to the current byte count, so the next call counts only traffic
			// after this one.
			ChallengePrefs.getInstance(mContext).setCurrentData(
					TrafficStats.getUidRxBytes(android.os.Process.myUid())
							+ TrafficStats.getUidTxBytes(android.os.Process.myUid()));
		}

	}

	/**
	 * 功能：设置试听开关
	 */
	public static void setTrySwitch(String trySwitch) {
		mOpenTrySwitch = trySwitch;
	}

	public static void setUrl(String url) {
		mUrl = url;
	}

	/**
	 * A null object is ignored. Otherwise a new UserProfile is built from the JSON and persisted.
	 */
	public static void setUserInfo(JSONObject jsonObject) {
		if (jsonObject != null) {
			mUserCompleteInfo = new UserProfile(jsonObject);
			ChallengePrefs.getInstance(mContext).saveUserInfo(
					mUserCompleteInfo);
		}
	}

	/**
	 * 设置登录用户信息
	 */
	public static void setUserInfo(UserProfile userInfo) {
		if (userInfo != null) {
			mUserCompleteInfo = userInfo;
			ChallengePrefs.getInstance(mContext).saveUserInfo(
					mUserCompleteInfo);
		}
	}

	/**
	 * Edits the cached profile in place and saves it again. mUserCompleteInfo must already be
	 * non-null, because it is not reloaded here.
	 */
	public static void setUserPhone(String phone) {
		if (phone != null) {
			mUserCompleteInfo.phoneNumber = phone;
			ChallengePrefs.getInstance(mContext).saveUserInfo(
					mUserCompleteInfo);
		}
	}

	/**
	 * 设置vip
	 */
	public static void setVip(boolean hasPurchase) {
		// Only the in-memory flag takes hasPurchase; ChallengePrefs.setVip is given no value.
		mUserCompleteInfo.vip = hasPurchase;
		ChallengePrefs.getInstance(mContext).setVip();
	}

	public static void setWapDomainDics(HashMap domainDics) {

		mWapDomainDics = domainDics;
		ChallengePrefs.getInstance(mContext).saveWapUrls(mWapDomainDics);
	}

	/**
	 * A null or empty argument falls back to the RunConfig address minus one trailing '#'. When
	 * Util.isNeedRepalceUrl holds, Util.replaceSubUrl rewrites the address using the current
	 * domain map and keeps the old value if it returns null. The result is persisted for
	 * getWebServiceAddress.
	 */
	public static void setWebServiceAddress(String webServiceAddressTemp) {
		if (TextUtils.isEmpty(webServiceAddressTemp)) {
			webServiceAddressTemp = RunConfig.getInstance(mContext)
					.getWebserviceAddress();
			if (webServiceAddressTemp.endsWith("#")) {
				webServiceAddressTemp = webServiceAddressTemp.substring(0,
						webServiceAddressTemp.length() - 1);
			}
		}
		mWebServiceAddress = webServiceAddressTemp;
		// 需要时替换域名
		if (Util.isNeedRepalceUrl()) {
			String newUrl = Util.replaceSubUrl(mWebServiceAddress,
					getDomainDics());
			if (newUrl != null) {
				MusicLog.printLog("replaceUrl", newUrl);
				mWebServiceAddress = newUrl;
			}
		}
		ChallengePrefs.getInstance(mContext).setWebAddress(
				mWebServiceAddress);

	}

	private static String mUrl;

	/**
	 * Refreshes uid, user hash id and APN on every call, then returns the same shared instance
	 * built by initConfigEntity.
	 */
	public ConfigEntity getConfigEntity() {
		mConfigEntity.mUid = RunConfig.getInstance(mContext).getUid();
		mConfigEntity.mUserHashID = App.getLoginUserHashId();
		mConfigEntity.mApn = App.getApn();
		return mConfigEntity;
	}

	/**
	 * Fills the request header entity once, from the telephony IDs, RunConfig, the appid property
	 * and the stored hash id; a null device or subscriber ID leaves that field at its default.
	 */
	private void initConfigEntity() {
		mConfigEntity = new ConfigEntity();
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String temp = tm.getDeviceId();

		if (temp != null) {
			mConfigEntity.mImei = temp;
		}
		temp = tm.getSubscriberId();
		if (temp != null) {
			mConfigEntity.mImsi = tm.getSubscriberId();
		}
		mConfigEntity.mOsid = "Android";
		mConfigEntity.mSid = "";

		mConfigEntity.mUid = RunConfig.getInstance(mContext).getUid();

		mConfigEntity.mUseAgent = "";

		String resultTemp = null;
		resultTemp = "";
		String key = "appid";
		temp = resultTemp;
		resultTemp = Util.readPropertiesValue(mContext, R.raw.appkey,
				key, temp);
		// Drops the last character of the "appid" value read from R.raw.appkey.
		resultTemp = resultTemp.substring(0, resultTemp.length() - 1);
		mConfigEntity.mAppId = resultTemp;
		MusicLog.printLog("dev_a", "AppId: " + mConfigEntity.mAppId);
		mConfigEntity.mApn = getApn();
		mConfigEntity.mProtocolVer = "111";
		mConfigEntity.mUserID = "111";
		mConfigEntity.mUserHashID = ChallengePrefs.getInstance(mContext)
				.getUserHashId();

		// 用户已登录时启动后台service
		if (!"-1".equals(mConfigEntity.mUserHashID) && mContext != null) {
			Intent mIntent = new Intent(mContext, BackGroundService.class);
			mIntent.putExtra("USERHASHID", mConfigEntity.mUserHashID);
			mContext.startService(mIntent);
		}

		mConfigEntity.mVersion = Util.getNativeVersion(mContext);
		mConfigEntity.mUserPropUrl = RunConfig.getInstance(mContext)
				.getUsePropUrl();
	}
}
