/*
 * Keeps Tencent Weibo OAuth v2 credentials in one private app file using Java serialization, and
 * uses them to post text or picture updates and to fetch the user's profile. loadStorage reads the
 * file, checks expiry and, if the token has expired, asks the token endpoint for a new one using
 * the refresh token. It then caches the result in mTencentWeiboUserInfo. The posting and profile
 * methods read only that cache, so they return an empty string until loadStorage has succeeded.
 * Failures are reported as false, null or "", not thrown, except from loadStorage's expiry parse.
 */
package com.iflytek.share.tencent;

import android.content.Context;

import com.iflytek.share.ShareTaskHelper;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.api.UserAPI;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.utils.QHttpClient;
import com.tencent.weibo.utils.QStrOperate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TencentWeibo {

	/**
	 * Name of the private file that the read, save and clear methods all share.
	 */
	private static final String TENCENT_OAUTHV2 = "tencent_oauthv2";

	/**
	 * Set only by loadStorage and cleared by clearTencentWeiboUserInfo; while null, every API call
	 * here returns "".
	 */
	private TencentWeiboUserInfo mTencentWeiboUserInfo;

	public TencentWeiboUserInfo getTencentWeiboUserInfo() {
		return mTencentWeiboUserInfo;
	}

	/**
	 * 读取授权信息，若无则为空，过期了则使用refresh_token刷新获取新token
	 *
	 * @param ctx
	 * @return true成功验证有效，false无授权信息或授权、refresh_token过期
	 */
	public boolean loadStorage(Context ctx) {
		boolean result = false;
		TencentWeiboUserInfo info = readTencentWeiboUserInfo(ctx);
		if (info == null) {
			return result;
		}
		OAuthV2 oauth = info.getOAuth();
		if (oauth == null) {
			return result;
		}
		String str_expires_in = oauth.getExpiresIn();
		long createTime = info.getCreateTime();
		long nowTime = System.currentTimeMillis();
		// expires_in is in seconds and createTime in milliseconds, hence the factor 1000. For
		// example, createTime 1,000,000 and expires_in "3600" give an expiry at 4,600,000, so a
		// load at 5,000,000 refreshes. A null or non-numeric expires_in throws here, outside the
		// try.
		if (createTime + Long.parseLong(str_expires_in) * 1000L < nowTime) {
			// refresh_token
			try {
				if (refreshAccessToken(oauth, ctx)) {
					// Restarts the clock because the new expires_in counts from now; oauth was
					// updated in place, so saving info stores the new tokens.
					info.setCreateTime(System.currentTimeMillis());
					mTencentWeiboUserInfo = info;
					saveTencentWeiboUserInfo(ctx, mTencentWeiboUserInfo);
					result = true;
				} else {
					// A failed refresh, or any exception, deletes the stored file, so later loads
					// return false until credentials are saved again.
					clearTencentWeiboUserInfo(ctx);
				}
			} catch (Exception ex) {
				clearTencentWeiboUserInfo(ctx);
			}
		} else {
			// Still valid, so it is cached without rewriting the file.
			mTencentWeiboUserInfo = info;
			result = true;
		}
		return result;
	}

	/**
	 * 刷新令牌authorize信息
	 *
	 * @param oauth
	 * @return true成功，false失败
	 */
	private boolean refreshAccessToken(OAuthV2 oauth, Context ctx) throws Exception {
		boolean bResult = false;
		// Without a refresh token no request is sent and the result is false.
		if ((oauth != null) && (oauth.getRefreshToken() != null)) {
			QHttpClient mQHttpClient = new QHttpClient(ctx);
			String url = "https://open.t.qq.com/cgi-bin/oauth2/access_token";
			String queryString = QStrOperate.getQueryString(getRefreshAccessTokenParams(oauth.getClientId(), oauth
					.getRefreshToken()));
			String resPoseData = mQHttpClient.httpGet(url, queryString);
			// Writes the new values into the caller's OAuthV2 object.
			bResult = parseAccessToken(resPoseData, oauth);
		}
		return bResult;
	}

	/**
	 * 刷新令牌参数列表
	 *
	 * @param clientId
	 * @param getAccessToken
	 * @return
	 */
	public List<NameValuePair> getRefreshAccessTokenParams(String clientId, String getAccessToken) {
		// The second argument is sent as the refresh_token value.
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("client_id", clientId));
		paramsList.add(new BasicNameValuePair("grant_type", "refresh_token"));
		paramsList.add(new BasicNameValuePair("refresh_token", getAccessToken));
		return paramsList;
	}

	/**
	 * 解析刷新令牌的返回数据
	 *
	 * @param responseData
	 * @param oAuth
	 * @return true成功，false失败
	 */
	private boolean parseAccessToken(String responseData, OAuthV2 oAuth) {
		boolean bResult = false;
		// Fields are read by position, not by key: the first three '&' pieces, each taking the
		// text after its first '='. For example, "a=X&b=3600&c=Y" sets access token X, expires_in
		// 3600 and refresh token Y. Earlier fields stay overwritten when a later piece lacks '='.
		if (QStrOperate.hasValue(responseData)) {
			// Stores the raw response before any validation.
			oAuth.setMsg(responseData);
			String[] as = responseData.split("&");
			if (as.length >= 3) {
				String strAccessToken = as[0];
				String strExpiresIn = as[1];
				String strRefreshToken = as[2];
				String[] as1 = strAccessToken.split("=");
				if (as1.length >= 2) {
					oAuth.setAccessToken(as1[1]);
					as1 = strExpiresIn.split("=");
					if (as1.length >= 2) {
						oAuth.setExpiresIn(as1[1]);
						as1 = strRefreshToken.split("=");
						if (as1.length >= 2) {
							oAuth.setRefreshToken(as1[1]);
							bResult = true;
						}
					}
				}
			}
		}
		return bResult;
	}

	/**
	 * 发布文字微博
	 * 
	 * @param weiboConentStr
	 *            内容
	 * @param c
	 *            上下文
	 * @return 发布结果，失败时为空串
	 */
	public String sendTextWeibo(String weiboConentStr, Context c) {
		String r = "";
		if ((mTencentWeiboUserInfo != null) && (mTencentWeiboUserInfo.getOAuth() != null)) {
			TAPI tAPI = new TAPI("2.a", c);
			try {
				// Arguments are the response format, the text and the client IP; any exception
				// yields "", and the connection is shut down in every case.
				r = tAPI.add(mTencentWeiboUserInfo.getOAuth(), "json", weiboConentStr, "127.0.0.1");
			} catch (Exception e) {
				r = "";
			} finally {
				tAPI.shutdownConnection();
			}
		}
		return r;
	}

	/**
	 * 发布带图片的微博
	 * 
	 * @param weiboConentStr
	 *            内容
	 * @param picPath
	 *            pic的绝对路径
	 * @param c
	 *            上下文
	 * @return 发布结果，失败时为空串
	 */
	public String sendPicWeibo(String weiboConentStr, String picPath, Context c) {
		String r = "";
		if ((mTencentWeiboUserInfo != null) && (mTencentWeiboUserInfo.getOAuth() != null)) {
			TAPI tAPI = new TAPI("2.a", c);
			try {
				// Same flow as sendTextWeibo, with picPath given as an absolute file path.
				r = tAPI.addPic(mTencentWeiboUserInfo.getOAuth(), "json", weiboConentStr, "127.0.0.1", picPath);
			} catch (Exception e) {
				r = "";
			} finally {
				tAPI.shutdownConnection();
			}
		}
		return r;
	}

	/**
	 * 获取用户信息
	 *
	 * @return
	 */
	public String getUserInfo(Context c) {
		String r = "";
		if ((mTencentWeiboUserInfo != null) && (mTencentWeiboUserInfo.getOAuth() != null)) {
			UserAPI userAPI = new UserAPI("2.a", c);
			try {
				r = userAPI.info(mTencentWeiboUserInfo.getOAuth(), "json");
			} catch (Exception e) {
				r = "";
			} finally {
				userAPI.shutdownConnection();
			}
		}
		return r;
	}

	/**
	 * 获取用户名
	 *
	 * @param c
	 * @return
	 */
	public String getUserName(Context c) {
		String t = getUserInfo(c);
		// Reads the "name" field nested under "data" in the profile JSON.
		t = ShareTaskHelper.getValueFromJson(t, "data");
		t = ShareTaskHelper.getValueFromJson(t, "name");
		return t;
	}

	/**
	 * 存储信息到本地
	 *
	 * @param ctx
	 * @param oauth
	 * @return
	 */
	public boolean saveTencentWeiboUserInfo(Context ctx, OAuthV2 oauth) {
		// Stamps the current time so that expiry counts from the save; the cache is left
		// untouched, so a later loadStorage picks the credentials up.
		TencentWeiboUserInfo info = new TencentWeiboUserInfo();
		info.setOAuth(oauth);
		info.setCreateTime(System.currentTimeMillis());
		return saveTencentWeiboUserInfo(ctx, info);
	}

	public TencentWeiboUserInfo readTencentWeiboUserInfo(Context ctx) {
		TencentWeiboUserInfo info = null;

		FileInputStream in = null;
		ObjectInputStream ois = null;
		try {
			in = ctx.openFileInput(TENCENT_OAUTHV2);
			ois = new ObjectInputStream(in);
			// A missing file, an I/O error or an unknown class all give null.
			info = (TencentWeiboUserInfo) ois.readObject();
		} catch (FileNotFoundException e) {
			info = null;
		} catch (IOException e) {
			info = null;
		} catch (ClassNotFoundException e) {
			info = null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (ois != null) {
					ois.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return info;
	}

	public boolean saveTencentWeiboUserInfo(Context ctx, TencentWeiboUserInfo info) {
		boolean bResult = true;

		FileOutputStream out = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any earlier file; write errors return false, and close errors
			// are ignored.
			out = ctx.openFileOutput(TENCENT_OAUTHV2, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(out);
			oos.writeObject(info);
			oos.flush();
		} catch (FileNotFoundException e) {
			bResult = false;
		} catch (IOException e) {
			bResult = false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (oos != null) {
					oos.close();
				}
			} catch (IOException e) {

			}
		}

		return bResult;
	}

	/**
	 * 清除授权信息
	 *
	 * @param ctx
	 */
	public void clearTencentWeiboUserInfo(Context ctx) {
		File f = ctx.getFileStreamPath(TENCENT_OAUTHV2);
		if (f != null) {
			// Also drops the cache, so the API methods return "" and loadStorage returns false
			// until credentials are saved again.
			f.delete();
		}
		mTencentWeiboUserInfo = null;
	}
}
