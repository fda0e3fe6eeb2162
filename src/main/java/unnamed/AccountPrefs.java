/*
 * Singleton over the private "share_accounts" SharedPreferences file. Getters read straight from
 * the preferences, while setters only stage values on one shared Editor. Nothing is stored, or
 * visible to the getters, until save() commits. The QQ values can only be read here.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The share accounts bound on this device: Sina and Tencent Weibo nicknames and the QQ session,
 * kept in their own preferences file. Changes are written by save().
 */
public class AccountPrefs {
	private static AccountPrefs sInstance;

	private final SharedPreferences mPrefs;
	/**
	 * One editor is shared by all setters, so staged changes from different callers are committed
	 * together by any save.
	 */
	private final SharedPreferences.Editor mEditor;

	private AccountPrefs(Context context) {
		mPrefs = context.getSharedPreferences("share_accounts", Context.MODE_PRIVATE);
		mEditor = mPrefs.edit();
	}

	public static synchronized AccountPrefs getInstance(Context context) {
		if (sInstance == null) {
			// Uses the application context so the singleton does not hold on to an Activity.
			sInstance = new AccountPrefs(context.getApplicationContext());
		}
		return sInstance;
	}

	public boolean isSinaBound() {
		return mPrefs.getBoolean("sina_bound", false);
	}

	public void setSinaBound(boolean bound) {
		mEditor.putBoolean("sina_bound", bound);
	}

	public String getSinaNickName() {
		return mPrefs.getString("sina_nick_name", "");
	}

	public void setSinaNickName(String name) {
		mEditor.putString("sina_nick_name", name);
	}

	public boolean isTencentBound() {
		return mPrefs.getBoolean("tencent_bound", false);
	}

	public void setTencentBound(boolean bound) {
		mEditor.putBoolean("tencent_bound", bound);
	}

	public String getTencentNickName() {
		return mPrefs.getString("tencent_nick_name", "");
	}

	public void setTencentNickName(String name) {
		mEditor.putString("tencent_nick_name", name);
	}

	public String getQqAccessToken() {
		return mPrefs.getString("qq_access_token", "");
	}

	public String getQqOpenId() {
		return mPrefs.getString("qq_open_id", "");
	}

	/** Absolute expiry time in milliseconds. */
	public long getQqExpireTime() {
		// Returns 0 when no expiry time has been stored.
		return mPrefs.getLong("qq_expire_time", 0);
	}

	public void save() {
		// commit writes synchronously on the calling thread.
		mEditor.commit();
	}
}
