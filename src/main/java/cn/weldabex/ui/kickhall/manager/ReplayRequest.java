/*
 * Requests the details of a replay from the server and turns the answer into playable state.
 * requestReplay and requestReplayWithCallback build the same encrypted POST request and differ
 * only in their HTTP callback. With ReplayRequestCallback, the answer goes to
 * handleReplayResponse, which decrypts the lyrics and data, fills the application's song and
 * replay state, and launches the player screen. With ReplayInfoCallback, the answer goes to
 * handlePlainResponse, which only reports success or failure. The context must be an Activity,
 * because both the application lookup and startActivity cast it.
 */
package cn.weldabex.ui.kickhall.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.weldabex.ui.kickhall.activity.SeekPlayerActivity;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.entity.SingleSongInfo;
import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.CommonRequest;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.entity.ConfigWrapper;
import com.iflytek.http.request.entity.ReplayResponse;
import com.iflytek.http.request.xml.CoverIdRequest;
import com.iflytek.http.request.xml.ReplaySaxHandler;
import com.iflytek.http.request.xml.ScoreDetailXmlParser;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihoupkclient.UnicomHomePageActivity;
import com.iflytek.util.Base64;
import com.iflytek.util.DesManager;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

public class ReplayRequest extends CommonRequest {
	/**
	 * Counts retries for the current request; ReplayRequestCallback compares it with maxRetry and
	 * increments it.
	 */
	int retryCount;
	/**
	 * Stored so that ReplayRequestCallback can restart the same PostRequest on an error.
	 */
	PostRequest request;
	/**
	 * With the default of 1, a request is retried once before the error is reported.
	 */
	int maxRetry = 1;
	private String replayId;
	private Context context;
	private String songId;
	private String userId;
	private String roomId;
	private String opusId;
	private String nickname;
	private String coverUrl;
	private String singerName;
	private boolean hasPrice;
	private boolean hasSms;
	private boolean hasBonus;
	/**
	 * When non-null, this class replaces SeekPlayerActivity as the screen that
	 * handleReplayResponse launches.
	 */
	private Class targetActivity;
	
	/**
	 * Copies config fields into fields with other names, and each is later sent under the intent
	 * key that matches its config source. A flag becomes true only when its config string is not
	 * blank: for example, " " leaves hasPrice false and "1" sets it true.
	 */
	public ReplayRequest(Context context, String replayId, ConfigWrapper config, String userId, String roomId, CommonRequestListener listener) {
		super(listener);
		this.replayId = replayId;
		this.context = context;
		this.songId = config.config.ruleUrl;
		this.userId = userId;
		this.roomId = roomId;
		this.opusId = config.config.shareWorkTip;
		this.nickname = config.config.myWorkShareTip;
		this.coverUrl = config.config.otherWorkShareTip;
		this.singerName = config.config.voteTip;
		if(!StringUtil.isNullOrWhiteSpace( config.config.canSetDiyRing)){
			hasPrice = true;
		}
		if(!StringUtil.isNullOrWhiteSpace( config.config.canSendFlower)){
			hasSms = true;
		}
		if(!StringUtil.isNullOrWhiteSpace( config.config.canShareWork)){
			hasBonus = true;
		}
	}
	
	/**
	 * The response is parsed from StoragePaths.tempDataFile, which the request wrote because
	 * setSaveToFile(true) was set; data is only logged and, on success, closed. A return code of
	 * "0000" leads to decryption, the saving of state and the launch of the player screen. "2003"
	 * or "3001" is reported with one string, and any other code, including null, with another.
	 */
	final void handleReplayResponse(BaseHttpRequest request, ByteArrayOutputStream data) {
		MusicLog.printLog("xinsheng", "ReplayResponseParserXml>>>"+data.toString());
		ReplayResponse mReplayResponseEntity = new ReplaySaxHandler(StoragePaths.tempDataFile).parseReplay();
		if (mReplayResponseEntity.mReturnCode != null
				&& mReplayResponseEntity.mReturnCode.equals("0000")) {
			// The entity is stored both as the first response and as the current one.
			ChallengeApplication application = (ChallengeApplication)((Activity) context).getApplication();
			application.mFirstReplayResponseEntity = mReplayResponseEntity;
			application.mReplayResponseEntity = mReplayResponseEntity;
			MusicLog.printLog("xinsheng", "mFirstReplayResponseEntity>>>"+mReplayResponseEntity.summary);
			DesManager mDes = DesManager.DesManagerApp();
			byte[] desLyrics = null;
			try {
				// The key is App.getDesKey() joined with the response's own key, encoded as UTF-8.
				// The lyric text is Base64-decoded and then DES-decrypted. If this throws,
				// desLyrics stays null, and so does desedLyrics.
				desLyrics = mDes.desDescrypt(Base64.decode(mReplayResponseEntity.lyricContent), (App.getDesKey() + mReplayResponseEntity.key).getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			String desedLyrics = null;
			if (desLyrics != null) {
				// The String is built with the platform's default charset.
				desedLyrics = new String(desLyrics);
			}
			try {
				// The decrypted data overwrites tempDataFile, the file the entity was just parsed
				// from. When encryptedData is null or empty, this whole step is skipped.
				if (mReplayResponseEntity.encryptedData != null
						&& !mReplayResponseEntity.encryptedData.equals("")) {
					byte[] desedDatas = mDes.desDescrypt(Base64.decode(mReplayResponseEntity.encryptedData), (App.getDesKey() + mReplayResponseEntity.key).getBytes("UTF-8"));
					if(desedDatas!=null)
					{
						Util.writeToFile(desedDatas, StoragePaths.tempDataFile);
					}
					new ReplaySaxHandler(StoragePaths.tempDataFile);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Online score entries are set in the application only when scoreDetail is non-empty;
			// otherwise any earlier list is left as it was.
			if (mReplayResponseEntity.scoreDetail != null
					&& !mReplayResponseEntity.scoreDetail.equals("")) {
				ScoreDetailXmlParser p = new ScoreDetailXmlParser(
						mReplayResponseEntity.scoreDetail);
				List list = p.parseScores();
				((ChallengeApplication) ((Activity) context).getApplication()).setReplayGetOnlineScoreEntityList(list);
			}
				// The fileName of this DownloadInfo is copied into mInfo below, so the song info
				// points at a file in StoragePaths.replayDir.
				DownloadInfo cdi = new DownloadInfo(mReplayResponseEntity.resourceName,
						false, mReplayResponseEntity.resourceNo,
						mReplayResponseEntity.coverId,
						StoragePaths.replayDir);
				//获取歌曲的RingName/RingUrl/RingId
				cdi.ringName = mReplayResponseEntity.ringName;
				cdi.ringUrl = mReplayResponseEntity.coverPath;
				cdi.ringId = mReplayResponseEntity.ringId;
				// The lyrics are saved under the cover id as their name. If saving fails, the listener
				// is never called, neither completed nor error, and the request ends with only a
				// toast.
				if(!Util.saveLyrics(mReplayResponseEntity.coverId, desedLyrics))
				{
					ToastHelper.showTextToast(context, context.getString(2131296491));
					return;
				}
				SingleSongInfo mInfo = new SingleSongInfo();
				mInfo.songName = mReplayResponseEntity.resourceName;
				mInfo.fileName = cdi.fileName;
				mInfo.ringId = cdi.ringId;
				mInfo.lyricsId = mReplayResponseEntity.lyricsId;
				mInfo.hashId = mReplayResponseEntity.coverUserHashId;
				mInfo.ringName = mReplayResponseEntity.ringName;
				mInfo.resourceNo = mReplayResponseEntity.resourceNo;
				mInfo.audioUrl = mReplayResponseEntity.coverPath;
				mInfo.singerName = mReplayResponseEntity.singerName;
				// ringUrl was set from coverPath, so audioUrl and playUrl both hold coverPath.
				mInfo.playUrl = cdi.ringUrl;
				// songId and resourceNo both get resourceNo.
				mInfo.songId = mReplayResponseEntity.resourceNo;
				mInfo.coverId = mReplayResponseEntity.coverId;
				// The data file path is built from the same cover id, so lyrics and data share one
				// name on the sd card.
				mInfo.tokenXmlPath = StoragePaths.sdcardDir + mReplayResponseEntity.coverId + ".data";
				((ChallengeApplication)((Activity)context).getApplication()).setSingleSongInfo(mInfo);
				((ChallengeApplication)((Activity)context).getApplication()).mReplayResponseEntity = mReplayResponseEntity;
			
			// SeekPlayerActivity is the default, and a non-null targetActivity replaces it.
			Intent it = new Intent(context, SeekPlayerActivity.class);
			if(targetActivity!=null){
				it = new Intent(context, targetActivity);
			}
			// Each value goes out under the key named after its config source: for example, opusId
			// came from config.shareWorkTip and is sent as IntentKeys.shareWorkTip.
			it.putExtra(IntentKeys.shareWorkTip, opusId);
			it.putExtra(IntentKeys.myWorkShare, nickname);
			it.putExtra(IntentKeys.otherWorkShare, coverUrl);
			it.putExtra(IntentKeys.voteTip, singerName);
			it.putExtra(IntentKeys.canSetDiyRing, hasPrice);
			it.putExtra(IntentKeys.canSendFlower, hasSms);
			it.putExtra(IntentKeys.canShareWork, hasBonus);
			
			// songId came from ruleUrl and is sent as activityNo. replayId is sent as coverId,
			// userId as shareSingerName, and roomId as coverNo.
			it.putExtra(IntentKeys.activityNo, songId);
			it.putExtra(IntentKeys.coverId, replayId);
			it.putExtra(IntentKeys.shareSingerName, userId);
			it.putExtra(IntentKeys.shareSongName, mReplayResponseEntity.resourceNo);
			it
					.putExtra(IntentKeys.shareListenUrl,
							mReplayResponseEntity.shareListenUrl);
			it.putExtra(IntentKeys.userHashId, mReplayResponseEntity.coverUserHashId);
			it.putExtra(IntentKeys.coverNo, roomId);
			// Each order extra is added only when its static field is not blank, so the receiving
			// screen finds these keys missing rather than empty.
			if(!StringUtil.isNullOrWhiteSpace(UnicomHomePageActivity.ORDER_TIP))
			{
				it.putExtra(IntentKeys.activityOrderTip, UnicomHomePageActivity.ORDER_TIP);
			}
			if(!StringUtil.isNullOrWhiteSpace(UnicomHomePageActivity.ORDER_SMS_NUMBER))
			{
				it.putExtra(IntentKeys.activityOrderSmsNumber, UnicomHomePageActivity.ORDER_SMS_NUMBER);
			}
			if(!StringUtil.isNullOrWhiteSpace(UnicomHomePageActivity.ORDER_SMS_CONTENT))
			{
				it.putExtra(IntentKeys.activityOrderSmsContent, UnicomHomePageActivity.ORDER_SMS_CONTENT);
			}
			MusicLog.printLog("xinsheng", "跳转欣赏界面");
			((Activity) context).startActivity(it);
			// The listener completes only after the player screen has been started, and it
			// receives the same entity that the application now holds.
			listener.onRequestCommonCompleted(this, mReplayResponseEntity);
			try {
				// The stream is closed only on the success path; the error branches leave it open.
				data.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} else if (mReplayResponseEntity.mReturnCode != null
				&& (mReplayResponseEntity.mReturnCode.equals("2003") || mReplayResponseEntity.mReturnCode.equals("3001"))) {
			listener.onRequestCommonError(this, context.getResources().getString(2131296499));
		}else{
			listener.onRequestCommonError(this, context.getResources().getString(2131296498));
		}
	}
	
	/**
	 * Parses the same saved file as handleReplayResponse but changes no state and starts no
	 * screen. Only "0000" counts as success, and "2003" and "3001" get the general error string.
	 */
	final void handlePlainResponse(BaseHttpRequest request, ByteArrayOutputStream data) {
		MusicLog.printLog("xinsheng", "ReplayResponseParserXml>>>"+data.toString());
		ReplayResponse mReplayResponseEntity = new ReplaySaxHandler(StoragePaths.tempDataFile).parseReplay();
		if (mReplayResponseEntity.mReturnCode != null
				&& mReplayResponseEntity.mReturnCode.equals("0000")) {
			listener.onRequestCommonCompleted(this, mReplayResponseEntity);
		}else{
			listener.onRequestCommonError(this, context.getResources().getString(2131296498));
		}
	}

	/**
	 * Both checks end with a toast alone, before any request exists, so the listener hears
	 * nothing. The free-space limit is 10*1024*1024 = 10485760 bytes. The replay id, the current
	 * time and the nonce are built into XML, DES-encrypted into the URL, and the same time and
	 * nonce are appended as plain parameters.
	 */
	public void requestReplay(){
		if(!Util.checkSDCardStatus())
		{
			ToastHelper.showTextToast(context, context.getResources().getString(2131296491));
			return;
		}
		if(Util.getSdCardAvailableSize()<10*1024*1024)
		{
			ToastHelper.showTextToast(context, context.getResources().getString(2131296492));
			return;
		}
		CoverIdRequest mCoverIdRequest = new CoverIdRequest(replayId);
		long currentTime = App.getCurrentTimeMills();
		// A UUID string has 36 characters, and removing its 4 dashes leaves a 32-character nonce.
		String randomData = UUID.randomUUID().toString().replaceAll("-", "");
		ByteArrayOutputStream baos = mCoverIdRequest.toXml(currentTime, randomData);
		MusicLog.printLog("xinsheng", "ReplayRequestXml>>>"+baos.toString());
		String uri = DesManager.DesManagerApp().desEncrypt(baos.toByteArray());
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String url = ApiUrls.getCoverInfoUrl(uri) + "&timestamp=" + currentTime
		+ "&nonce=" + randomData;
		request = new PostRequest(url, DesManager
				.DesManagerApp().getEncryptByteArrayOutputStream(), true);
		// This callback retries on error and sends a completed response to handleReplayResponse.
		request.setListener(new ReplayRequestCallback(this));
		// Saving to a file is required, because the handlers read StoragePaths.tempDataFile and
		// not the stream.
		request.setSaveToFile(true);
		request.startRequest();
	}
	
	/**
	 * It matches requestReplay step for step, except that ReplayInfoCallback is attached, so there
	 * is no retry and the answer goes to handlePlainResponse.
	 */
	public void requestReplayWithCallback(){
		if(!Util.checkSDCardStatus())
		{
			ToastHelper.showTextToast(context, context.getResources().getString(2131296491));
			return;
		}
		if(Util.getSdCardAvailableSize()<10*1024*1024)
		{
			ToastHelper.showTextToast(context, context.getResources().getString(2131296492));
			return;
		}
		CoverIdRequest mCoverIdRequest = new CoverIdRequest(replayId);
		long currentTime = App.getCurrentTimeMills();
		String randomData = UUID.randomUUID().toString().replaceAll("-", "");
		ByteArrayOutputStream baos = mCoverIdRequest.toXml(currentTime, randomData);
		MusicLog.printLog("xinsheng", "ReplayRequestXml>>>"+baos.toString());
		String uri = DesManager.DesManagerApp().desEncrypt(baos.toByteArray());
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String url = ApiUrls.getCoverInfoUrl(uri) + "&timestamp=" + currentTime
		+ "&nonce=" + randomData;
		request = new PostRequest(url, DesManager
				.DesManagerApp().getEncryptByteArrayOutputStream(), true);
		request.setListener(new ReplayInfoCallback(this));
		request.setSaveToFile(true);
		request.startRequest();
	}
}
