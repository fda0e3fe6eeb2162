/*
 * Wraps one SharedPreferences file, challenge_prefs, behind a shared instance from getInstance,
 * with typed getters and setters for login state, the user profile, domain maps and data-usage
 * records. A missing key reads as a fixed default: an empty string, 0, false, 1.0 for the volume,
 * or a fresh object. Every setter commits through the single shared editor, so each change is
 * written synchronously. UserProfile, the url maps and LiuliangData are stored as JSON strings
 * through fastjson, and the installed versionCode, read once at construction, drives the
 * per-version guide check.
 */
package com.iflytek.challenge.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.LiuliangData;

import java.util.HashMap;

/**
 * 应用的偏好设置：登录信息、域名映射、流量统计等
 */
public class ChallengePrefs {

	private static final String PREFS_NAME = "challenge_prefs";

	private static ChallengePrefs instance;

	private Context mContext;

	private SharedPreferences mPrefs;

	/**
	 * One editor is reused by all writes; because each write commits at once, no setter leaves
	 * edits waiting for a later one.
	 */
	private SharedPreferences.Editor mEditor;

	// 应用的版本号
	private int mVersionCode;

	/**
	 * Keeps the application context, so the shared instance never holds an activity.
	 */
	private ChallengePrefs(Context context) {
		mContext = context.getApplicationContext();
		mPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		mEditor = mPrefs.edit();
		try {
			mVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// With no package info the version is 0, and the guide check compares against 0.
			mVersionCode = 0;
		}
	}

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized ChallengePrefs getInstance(Context context) {
		// 应用的Context不同（新的应用实例）时重新读取
		if (instance == null || instance.mContext != context.getApplicationContext()) {
			instance = new ChallengePrefs(context);
		}
		return instance;
	}

	/**
	 * Commits whatever is in the shared editor; save() does the same.
	 */
	public void commit() {
		mEditor.commit();
	}

	public void save() {
		commit();
	}

	/**
	 * Each write commits synchronously, and the commit result is ignored.
	 */
	private void putString(String key, String value) {
		mEditor.putString(key, value).commit();
	}

	private void putBoolean(String key, boolean value) {
		mEditor.putBoolean(key, value).commit();
	}

	public long readLong(String key) {
		return mPrefs.getLong(key, 0);
	}

	public void saveLong(String key, long value) {
		mEditor.putLong(key, value).commit();
	}

	public int readInt(String key) {
		return mPrefs.getInt(key, 0);
	}

	public void saveInt(String key, int value) {
		mEditor.putInt(key, value).commit();
	}

	public boolean readBoolean(String key) {
		return mPrefs.getBoolean(key, false);
	}

	public void saveBoolean(String key, boolean value) {
		putBoolean(key, value);
	}

	// 版本与首次使用

	public String getVersion() {
		return mPrefs.getString("version", "");
	}

	public void setVersion(String version) {
		putString("version", version);
	}

	public String getRoomVersion() {
		return mPrefs.getString("room_version", "");
	}

	public void setRoomVersion(String version) {
		putString("room_version", version);
	}

	/**
	 * 当前版本尚未看过引导页
	 */
	public boolean isFirstInstallForVersion() {
		// A missing guide_version reads as -1, which differs from any real versionCode, so the
		// check is true; after setFirstInstallDoneForVersion stores, say, 12, it stays false until
		// the installed versionCode differs from 12.
		return mPrefs.getInt("guide_version", -1) != mVersionCode;
	}

	public void setFirstInstallDoneForVersion() {
		mEditor.putInt("guide_version", mVersionCode).commit();
	}

	/**
	 * The stored flag marks the first challenge as done, so the answer is its negation.
	 */
	public boolean isFirstChallenge() {
		return !mPrefs.getBoolean("first_challenge_done", false);
	}

	public void setFirstChallengeDone() {
		putBoolean("first_challenge_done", true);
	}

	// 登录状态与账号

	public boolean isLoggedIn() {
		return mPrefs.getBoolean("logged_in", false);
	}

	public void setLoginState(boolean loggedIn) {
		putBoolean("logged_in", loggedIn);
	}

	/**
	 * Same write as setLoginState(boolean).
	 */
	public void setLoggedIn(boolean loggedIn) {
		setLoginState(loggedIn);
	}

	/**
	 * 1 为已登录
	 */
	public void setLoginState(int state) {
		// Only 1 means logged in; 0, 2 and every other value store false.
		setLoginState(state == 1);
	}

	public void setAutoLogin(boolean autoLogin) {
		putBoolean("auto_login", autoLogin);
	}

	public void setSinaWeiboLoggedIn(boolean loggedIn) {
		putBoolean("sina_logged_in", loggedIn);
	}

	public void setTencentWeiboLoggedIn(boolean loggedIn) {
		putBoolean("tencent_logged_in", loggedIn);
	}

	public String getUserHashId() {
		return mPrefs.getString("user_hash_id", "");
	}

	public void setUserHashId(String userHashId) {
		putString("user_hash_id", userHashId);
	}

	public String getUsername() {
		return mPrefs.getString("user_name", "");
	}

	public void setUserName(String userName) {
		putString("user_name", userName);
	}

	public String getPassword() {
		return mPrefs.getString("password", "");
	}

	public void setPassword(String password) {
		putString("password", password);
	}

	public String getUserId() {
		return mPrefs.getString("user_id", "");
	}

	public void setUserId(String userId) {
		putString("user_id", userId);
	}

	public String getPhoneNo() {
		return mPrefs.getString("phone_no", "");
	}

	public boolean isPhoneNumberLoaded() {
		return mPrefs.getBoolean("phone_loaded", false);
	}

	public void setPhoneNumberLoaded() {
		putBoolean("phone_loaded", true);
	}

	public boolean getPhoneRecordState() {
		return mPrefs.getBoolean("phone_record_state", false);
	}

	public void setPhoneRecordState(boolean state) {
		putBoolean("phone_record_state", state);
	}

	/**
	 * A guest's profile (an empty hash id, as the live room takes a guest's) when nobody is logged in.
	 */
	public UserProfile getUserInfo() {
		String json = mPrefs.getString("user_info", null);
		// The guest is built on every call but returned only when no profile JSON is stored.
		UserProfile guest = new UserProfile();
		guest.userHashId = "";
		return json == null ? guest : JSON.parseObject(json, UserProfile.class);
	}

	public void saveUserInfo(UserProfile userInfo) {
		putString("user_info", JSON.toJSONString(userInfo));
		// The hash id is also written under its own key so getUserHashId matches the profile;
		// clearUserInfo removes both keys together.
		setUserHashId(userInfo.userHashId);
	}

	public void clearUserInfo() {
		mEditor.remove("user_info").remove("user_hash_id").commit();
	}

	public void setVip() {
		UserProfile userInfo = getUserInfo();
		// A guest profile, whose hash id is empty, is left unsaved, so setVip writes nothing while
		// nobody is logged in.
		if (!"".equals(userInfo.userHashId)) {
			userInfo.vip = App.getUserInfo().vip; // as App.setVip was given it
			saveUserInfo(userInfo);
		}
	}

	public String getInviteCode() {
		return mPrefs.getString("invite_code", "");
	}

	public void setInviteCode(String inviteCode) {
		putString("invite_code", inviteCode);
	}

	public boolean isMissionRead() {
		return mPrefs.getBoolean("mission_read", false);
	}

	public void setMissionReadTag(boolean read) {
		putBoolean("mission_read", read);
	}

	public void setPushTime(String pushTime) {
		putString("push_time", pushTime);
	}

	public float getPkLiveToolVolume() {
		return mPrefs.getFloat("pklive_tool_volume", 1.0f);
	}

	// 服务器地址与域名映射

	public String getWebAddress() {
		return mPrefs.getString("web_address", "");
	}

	public void setWebAddress(String address) {
		putString("web_address", address);
	}

	public HashMap loadUrls() {
		return loadMap("domain_dics");
	}

	public void saveUrls(HashMap urls) {
		putString("domain_dics", JSON.toJSONString(urls));
	}

	public void clearUrls() {
		mEditor.remove("domain_dics").commit();
	}

	public HashMap loadWapUrls() {
		return loadMap("wap_domain_dics");
	}

	public void saveWapUrls(HashMap urls) {
		putString("wap_domain_dics", JSON.toJSONString(urls));
	}

	public void clearWapUrls() {
		mEditor.remove("wap_domain_dics").commit();
	}

	/**
	 * Returns a new mutable map on every call; an absent key, or JSON that parses to null, gives
	 * an empty map.
	 */
	private HashMap loadMap(String key) {
		String json = mPrefs.getString(key, null);
		HashMap map = new HashMap();
		if (json != null && JSON.parseObject(json) != null) {
			map.putAll(JSON.parseObject(json));
		}
		return map;
	}

	// 流量统计

	public long getCurrentData() {
		return mPrefs.getLong("current_data", 0);
	}

	public void setCurrentData(long data) {
		saveLong("current_data", data);
	}

	public LiuliangData getLiuliangData(String key) {
		// Each record has its own key made from the prefix and the caller's key, so key "a" is
		// stored under "liuliang_a"; an absent record gives a new LiuliangData.
		String json = mPrefs.getString("liuliang_" + key, null);
		return json == null ? new LiuliangData() : JSON.parseObject(json, LiuliangData.class);
	}

	public void saveLiuliangData(LiuliangData data, String key) {
		putString("liuliang_" + key, JSON.toJSONString(data));
	}

	public String getShowDialogTime() {
		return mPrefs.getString("show_dialog_time", "");
	}

	public void setShowDialogTime(String time) {
		putString("show_dialog_time", time);
	}
}
