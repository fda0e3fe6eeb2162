/*
 * Fetches one song's resource info from the song resource service and caches its lyrics on the
 * device. sendRequest DES-encrypts an XML request, posts it, and routes the HTTP events to the
 * inherited CommonRequestListener. A completed reply goes to handleResponse, which checks the
 * return code, decrypts the lyric payload, builds a DownloadInfo and saves the lyrics when the
 * local copy is missing or out of date. Success reaches the common listener first and then the
 * optional SongInfoListener.
 */
package com.iflytek.http.request;

import android.content.Context;

import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.http.request.entity.SongEntity;
import com.iflytek.http.request.xml.ConcertResponseEntity;
import com.iflytek.http.request.xml.ConcertResponseXml;
import com.iflytek.http.request.xml.ResourceProgramRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.db.LyricsDbHelper;
import com.iflytek.util.Base64;
import com.iflytek.util.DesManager;
import com.iflytek.util.MusicLog;
import com.iflytek.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

public class SongInfoRequest extends CommonRequest {

	private PostRequest httpRequest;
	/**
	 * Built by handleResponse from a successful reply and handed to listener2.
	 */
	private DownloadInfo songInfo = null;
	private SongInfoListener listener2;
	private String account;
	private Context context;
	/**
	 * Empty when the three-argument constructor is used.
	 */
	private String sessionToken;
	private SongEntity requestParams;
	
	public SongInfoRequest(Context ctx, String phoneNo, CommonRequestListener listener) {
		super(listener);
		this.account = phoneNo;
		this.context = ctx;
		this.sessionToken = "";
		this.requestParams = new SongEntity();
	}

	public SongInfoRequest(Context ctx, String phoneNo, String token, CommonRequestListener listener) {
		this(ctx, phoneNo, listener);
		this.sessionToken = token;
	}

	/**
	 * Stops at the first failed check, each reported through onRequestCommonError, so the
	 * completion callbacks run only when every step passed.
	 */
	private void handleResponse(ByteArrayOutputStream os) {
		ConcertResponseXml response = new ConcertResponseXml(os);
		ConcertResponseEntity result = response.getResult();
		// Any code other than "0000" is reported with a generic load-failed message.
		if (result.mReturnCode == null ||!result.mReturnCode.equals("0000")) {
			listener.onRequestCommonError(this, "加载失败，请稍后再试！");
			return;
		}
		if (result.url != null) {
			// Replacement uses App's domain table, filled from the runtime configuration.
			if (Util.isNeedRepalceUrl()) {
				result.url = Util.replaceUrl(result.url,
						App.getDomainDics());
			}
			MusicLog.printLog("jdoe", "歌曲地址mResourcePath_22k "
					+ result.url);
		}
		if (result.encryptedData == null
				|| "".equals(result.encryptedData)) {
			listener.onRequestCommonError(this, "获取信息失败");
			return;
		}
		if (result.coverUrl != null) {
			this.requestParams.coverUrl = result.coverUrl;
		}
		// The key is App.getDesKey() followed by the reply's keySuffix, as UTF-8 bytes, and the
		// payload is Base64-decoded first; any exception leaves out null, reported below.
		DesManager mDesManager = DesManager.DesManagerApp();
		byte[] out = null;
		try {
			out = mDesManager.desDescrypt(
					Base64.decode(result.encryptedData.getBytes()),
					(App.getDesKey() + result.keySuffix).getBytes("UTF-8"));
		} catch (Exception e) {
		}
		if (out == null) {
			listener.onRequestCommonError(this, "加载失败，请稍后再试！");
			return;
		}

		// The decrypted bytes are read as lyric text in the platform default charset.
		String lyric = new String(out);
		this.songInfo = new DownloadInfo(result.url, false,
				result.title, result.resourceNo,
				StoragePaths.mp3Dir22k);
		this.songInfo.ringName = result.resourceNo;
		this.songInfo.ringId = result.ringId;
		this.songInfo.state = String
				.valueOf(1);
		this.songInfo.coverUrl = result.coverUrl;
		this.songInfo.author = result.author;

		// Lyrics are rewritten when no local file exists for resourceNo, the reply has no
		// lyricsVersion, or that version differs from the one recorded in LyricsDbHelper;
		// otherwise the cached copy stays.
		if (!Util.isPKliveLyricsExist(result.resourceNo)
				|| result.lyricsVersion == null
				|| !result.lyricsVersion.equals(LyricsDbHelper
						.getInstance(this.context).getUpdateTimeByResourceNo(
								result.resourceNo))) {
			boolean saved = Util
					.savePKliveLyrics(result.resourceNo, lyric);
			// The version and current time are recorded only after a successful save, so a failed
			// write never marks the cache current; that failure is reported with a null message.
			if (saved) {
				LyricsDbHelper.getInstance(this.context).insertOrUpdate(
						result.resourceNo, result.lyricsVersion,
						String.valueOf(System.currentTimeMillis()));
			} else {
				listener.onRequestCommonError(this, null);
				return;
			}
		}
		listener.onRequestCommonCompleted(this, result);
		// The SongInfoListener is optional and here always receives false as its ready flag.
		if (listener2 != null) {
			listener2.onSongInfoLoaded(this.songInfo, false);
		}
	}

	
	/**
	 * The timestamp comes from App.getCurrentTimeMills and the nonce is a random UUID without
	 * dashes, 32 hex characters; both go into the XML and are appended to the URL.
	 */
	public void sendRequest() {
		ResourceProgramRequest request = new ResourceProgramRequest(account, "0", sessionToken);
		long timestamp = App.getCurrentTimeMills();
		String nonce = UUID.randomUUID().toString().replaceAll("-", "");
		ByteArrayOutputStream os = request.toXml(timestamp,
				nonce);

		DesManager mDesManager = DesManager.DesManagerApp();
		// The encrypted text is placed in the URL by ApiUrls, while the post body is DesManager's
		// encrypted stream.
		String responseEncByte = mDesManager.desEncrypt(os.toByteArray());
		try {
			os.close();
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
		String serviceUrl = ApiUrls.getSongResourceUrl(responseEncByte)
				+ "&timestamp=" + timestamp + "&nonce=" + nonce;

		this.httpRequest = new PostRequest(serviceUrl, mDesManager
				.getEncryptByteArrayOutputStream(), true);
		this.httpRequest.setListener(new HttpRequestListener() {

			// Cancellation is not passed on to any listener.
			@Override
			public void cancelHttpRequest(BaseHttpRequest httpRequest) {

			}

			@Override
			public void completeRequest(BaseHttpRequest httpRequest,
					ByteArrayOutputStream os) {
				handleResponse(os);
			}

			@Override
			public void requestError(BaseHttpRequest httpRequest, String message) {
				listener.onRequestCommonError(SongInfoRequest.this, message);
			}

			@Override
			public void startHttpRequest(BaseHttpRequest httpRequest,
					String desc) {
				listener.onRequestCommonStart(SongInfoRequest.this);
			}
		});
		this.httpRequest.startRequest();
	}

	/**
	 * Optional second listener; it must be set before the reply arrives to receive the
	 * DownloadInfo.
	 */
	public void setListener(SongInfoListener listener) {
		this.listener2 = listener;
	}

}
