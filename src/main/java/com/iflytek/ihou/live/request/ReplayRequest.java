/*
 * Fetches the stored details of one cover recording and opens the playback screen for it.
 * startRequest checks the SD card, then posts an encrypted cover-id request with save-to-file
 * enabled. ReplayRequestCallback retries on error and passes a completed reply to
 * onReplayResponse. That method parses the reply, decrypts lyrics and config, and stores the
 * result, scores and a SingleSongInfo on the ChallengeApplication. It then starts the result
 * activity with extras taken from the constructor. The context must be an Activity whose
 * application is a ChallengeApplication.
 */
package com.iflytek.ihou.live.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.entity.SingleSongInfo;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.CommonRequest;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.entity.ConfigWrapper;
import com.iflytek.http.request.entity.ReplayResponse;
import com.iflytek.http.request.xml.CoverIdRequest;
import com.iflytek.http.request.xml.ReplaySaxHandler;
import com.iflytek.http.request.xml.ScoreDetailXmlParser;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihoupkclient.AppreciateActivity;
import com.iflytek.ihoupkclient.R;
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

//请求翻唱相关信息的request
public class ReplayRequest extends CommonRequest {
    /**
     * Package-private so ReplayRequestCallback can restart the same request on retry;
     * cancelRequest sets it to null.
     */
    PostRequest httpRequest;
    private String replayId;
    private String mediaId;
    private String userId;
    private String roomId;
    private String songName,singerName,songType,songCover;
    private boolean hasLyric,hasAccompaniment,hasScore;
    private Context context;
    /**
     * When non-null, it replaces AppreciateActivity as the target of the success intent.
     */
    private Class resultActivityClass;

    /**
     * Read and updated by ReplayRequestCallback. With maxRetryCount 1 and retryCount starting at
     * 0, a first HTTP error triggers one retry and a second error reaches the listener. retryCount
     * is not reset here, so the allowance is shared by every startRequest on this instance.
     */
    int maxRetryCount = 1;
    int retryCount;

    /**
     * Copies the four string config fields into the string fields as they stand. Each of the three
     * flags is set only when its config field is neither null nor whitespace. All these values
     * later go to the result activity as intent extras. configWrapper and its config must be
     * non-null.
     */
    public ReplayRequest(Context context,String replayId, ConfigWrapper configWrapper, String userId, String roomId, CommonRequestListener listener) {
        super(listener);
        this.replayId = replayId;
        this.context = context;
        this.mediaId = configWrapper.config.ruleUrl;
        this.userId = userId;
        this.roomId=roomId;
        songName=configWrapper.config.shareWorkTip;
        singerName=configWrapper.config.myWorkShareTip;
        songType=configWrapper.config.otherWorkShareTip;
        songCover=configWrapper.config.voteTip;
        if(!StringUtil.isNullOrWhiteSpace(configWrapper.config.canSetDiyRing))
        {
            hasLyric=true;
        }
        if(!StringUtil.isNullOrWhiteSpace(configWrapper.config.canSendFlower))
        {
            hasAccompaniment=true;
        }
        if(!StringUtil.isNullOrWhiteSpace(configWrapper.config.canShareWork))
        {
            hasScore=true;
        }
    }

    /**
     * Called with the completed reply. A return code of "0000" leads to storage and navigation;
     * any other code, or none, reports get_replay_info_fail to the listener.
     */
    final void onReplayResponse(BaseHttpRequest request, ByteArrayOutputStream baos) {
        MusicLog.printLog("xinsheng", "ReplayResponseParserXml>>>" + baos.toString());
        // The reply is read from StoragePaths.tempDataFile rather than from baos. Both
        // startRequest and the retry path turn on setSaveToFile, and baos is only logged here.
        ReplaySaxHandler replaySaxHandler = new ReplaySaxHandler(StoragePaths.tempDataFile);
        com.iflytek.http.request.entity.ReplayResponse result = replaySaxHandler.parseReplay();
        if (result.mReturnCode != null && result.mReturnCode.equals("0000")) {
            ((ChallengeApplication) ((Activity) context).getApplication()).mFirstReplayResponseEntity = result;
            ((ChallengeApplication) ((Activity) context).getApplication()).mReplayResponseEntity = result;
            MusicLog.printLog("xinsheng", "mFirstReplayResponseEntity>>>" + result.replayInfo);
            DesManager desManager = DesManager.DesManagerApp();
            String lyricsString = null;
            byte[] bMusicLyrics = null;
            byte[] bMusicConfig = null;
            // Lyrics arrive Base64 encoded and DES encrypted with the key App.getDesKey() +
            // result.key, taken as UTF-8 bytes. If decoding or decryption throws, the exception is
            // only printed and lyricsString stays null.
            try {
                bMusicLyrics = desManager.desDescrypt(
                        Base64.decode(result.lyricContent), (App.getDesKey() + result.key).getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bMusicLyrics != null) {
                lyricsString = new String(bMusicLyrics);
            }
            try {
                // The config step is skipped when encryptedConfig is null or empty. When it
                // decrypts to non-null bytes, they overwrite StoragePaths.tempDataFile, the same
                // file the reply was parsed from.
                if (result.encryptedConfig != null && !result.encryptedConfig.equals("")) {
                    bMusicConfig = desManager.desDescrypt(
                            Base64.decode(result.encryptedConfig), (App.getDesKey() + result.key).getBytes("UTF-8"));
                    if (bMusicConfig != null) {
                        Util.writeToFile(bMusicConfig, StoragePaths.tempDataFile);

                    }
                    ReplaySaxHandler confH = new ReplaySaxHandler(
                            StoragePaths.tempDataFile);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Score details are parsed and stored only when present, so a reply without them
            // leaves whatever list the application already holds.
            if (result.scoreDetail != null && !result.scoreDetail.equals("")) {
                ScoreDetailXmlParser mScoreDetail = new ScoreDetailXmlParser(result.scoreDetail);
                List scoreArray = mScoreDetail.parseScores();
                ((ChallengeApplication) ((Activity) context).getApplication())
                        .setReplayGetOnlineScoreEntityList(scoreArray);
            }

            // Nothing is downloaded here. The DownloadInfo carries the cover's path, name, id and
            // the replay directory, so the song info below can take fileName, singerName and
            // songId from it.
            DownloadInfo downloadInfo = new DownloadInfo(result.coverPath, false,
                    result.resourceName, result.coverId, StoragePaths.replayDir);
            downloadInfo.resourceNo = result.resourceNo;
            downloadInfo.songId = result.coverId;
            downloadInfo.singerName = result.singerName;
            // Lyrics are saved under the coverId. When saving fails, a toast is shown and neither
            // listener callback fires, so the request ends without a result.
            boolean isSaveLryicRet = Util.saveLyrics(result.coverId, lyricsString);
            if (!isSaveLryicRet) {
                ToastHelper
                        .showTextToast(context, context.getString(R.string.sdcard_not_available));

            } else {
                SingleSongInfo singleSongInfo = new SingleSongInfo();
                singleSongInfo.audioPath = result.coverPath;
                singleSongInfo.fileName = downloadInfo.fileName;
                singleSongInfo.singerName = downloadInfo.singerName;
                singleSongInfo.nickName = result.coverUserNickname;
                singleSongInfo.userHashId = result.coverUserHashId;
                singleSongInfo.resourceNo = result.resourceNo;
                singleSongInfo.songName = result.resourceName;
                singleSongInfo.totalScore = result.totalScore;
                singleSongInfo.rankInfo = result.rankInfo;
                singleSongInfo.supportCount = result.fiveStar;
                singleSongInfo.songId = downloadInfo.songId;
                singleSongInfo.title = result.resourceName;
                singleSongInfo.accompanyType = result.accompanyType;
                // The data file path follows the coverId, so coverId "C7" gives
                // StoragePaths.sdcardDir + "C7.data".
                singleSongInfo.xmlPath = StoragePaths.sdcardDir + result.coverId
                        + ".data";
                ((ChallengeApplication) ((Activity) context).getApplication())
                        .setSingleSongInfo(singleSongInfo);
                ((ChallengeApplication) ((Activity) context).getApplication())
                        .mReplayResponseEntity = result;

                Intent mIntentChallenge = new Intent(context,
                        AppreciateActivity.class);
                if(resultActivityClass!=null)
                {
                    mIntentChallenge = new Intent(context,
                            resultActivityClass);
                }
                // The constructor's fields go out under IntentKeys named after the config fields
                // they were read from, for example songName under shareWorkTip and hasLyric under
                // canSetDiyRing.
                mIntentChallenge.putExtra(IntentKeys.shareWorkTip, songName);
                mIntentChallenge.putExtra(IntentKeys.myWorkShare, singerName);
                mIntentChallenge.putExtra(IntentKeys.otherWorkShare, songType);
                mIntentChallenge.putExtra(IntentKeys.voteTip, songCover);
                mIntentChallenge.putExtra(IntentKeys.canSetDiyRing, hasLyric);
                mIntentChallenge.putExtra(IntentKeys.canSendFlower,hasAccompaniment);
                mIntentChallenge.putExtra(IntentKeys.canShareWork, hasScore);

                // mediaId goes out as activityNo and replayId as coverId; userId and roomId are
                // sent as shareSingerName and coverNo.
                mIntentChallenge.putExtra(IntentKeys.activityNo, mediaId);
                mIntentChallenge.putExtra(IntentKeys.coverId, replayId);

                mIntentChallenge.putExtra(IntentKeys.shareSingerName, userId);
                mIntentChallenge.putExtra(IntentKeys.shareSongName, result.resourceName);

                mIntentChallenge.putExtra(IntentKeys.shareListenUrl, result.listenUrl);
                mIntentChallenge.putExtra(IntentKeys.userHashId, result.coverUserHashId);
                mIntentChallenge.putExtra(IntentKeys.coverNo, roomId);

                // The three order extras come from UnicomHomePageActivity's static fields and are
                // added only when non-blank, so the receiver finds them absent rather than empty.
                if(!StringUtil.isNullOrWhiteSpace(UnicomHomePageActivity.ORDER_TIP))
                {
                    mIntentChallenge.putExtra(IntentKeys.activityOrderTip, UnicomHomePageActivity.ORDER_TIP);
                }
                if(!StringUtil.isNullOrWhiteSpace(UnicomHomePageActivity.ORDER_SMS_NUMBER))
                {
                    mIntentChallenge.putExtra(IntentKeys.activityOrderSmsNumber, UnicomHomePageActivity.ORDER_SMS_NUMBER);
                }
                if(!StringUtil.isNullOrWhiteSpace(UnicomHomePageActivity.ORDER_SMS_CONTENT))
                {
                    mIntentChallenge.putExtra(IntentKeys.activityOrderSmsContent, UnicomHomePageActivity.ORDER_SMS_CONTENT);
                }

                MusicLog.printLog("xinsheng", "跳转欣赏界面");
                ((Activity) context).startActivity(mIntentChallenge);
                // The listener hears of success after the activity is started, and baos is closed
                // only on this path.
                listener.onRequestCommonCompleted(this, result);
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        } else {
            listener.onRequestCommonError(this, context.getResources().getString(R.string.get_replay_info_fail));

        }

    }


    @Override
    public void startRequest() {

        // Storage is checked first. A missing SD card, or an available size from
        // Util.getSdCardAvailableSize below 10 × 1024 × 1024 = 10,485,760, ends the request with a
        // toast and no listener callback.
        if (!Util.checkSDCardStatus()) {
            ToastHelper.showTextToast(context, context.getResources().getString(R.string.sdcard_not_available));
            return;
        }

        long availabeSize = Util.getSdCardAvailableSize();
        long minSize = 10l * 1024L * 1024L;
        if (availabeSize < minSize) {
            ToastHelper
                    .showTextToast(context, context.getResources().getString(R.string.sdcard_space_not_enough));
            return;
        }

        CoverIdRequest coverIdRequestXml = new CoverIdRequest(replayId);
        long timestamp = App.getCurrentTimeMills(); // 请求时间戳（毫秒）
        String uuidNonce = UUID.randomUUID().toString(); // uuid，去掉中间的“-”
        // Stripping hyphens leaves 32 hex characters. The same timestamp and nonce go into the XML
        // and into the query string.
        uuidNonce = uuidNonce.replaceAll("-", "");

        ByteArrayOutputStream baos = coverIdRequestXml.toXml(timestamp, uuidNonce);
        MusicLog.printLog("xinsheng", "ReplayRequestXml>>>" + baos.toString());
        String requestContent = DesManager.DesManagerApp().desEncrypt(
                baos.toByteArray());
        // The XML stream is closed once encrypted, since only the encrypted string is used
        // afterwards.
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String urlData = ApiUrls.getCoverInfoUrl(requestContent);

        urlData += "&timestamp=" + timestamp + "&nonce=" + uuidNonce;
        httpRequest = new PostRequest(urlData,
                DesManager.DesManagerApp()
                        .getEncryptByteArrayOutputStream(), true);
        httpRequest.setListener(new ReplayRequestCallback(this));
        httpRequest.setSaveToFile(true);


        httpRequest.startRequest();


    }

    @Override
    public void cancelRequest() {
        // Clearing httpRequest makes a repeated cancelRequest a no-op.
        if (httpRequest != null) {
            httpRequest.cancelRequest();
            httpRequest = null;
        }
    }
}
