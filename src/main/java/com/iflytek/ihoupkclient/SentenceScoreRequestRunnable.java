/*
 * Sends one sentence for online scoring. It builds the scoring URL, stores a new POST request on
 * the service, makes the service its listener and starts it, so the service handles the reply.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.PostRequest;
import com.iflytek.util.DesManager;
import com.iflytek.util.MusicLog;

class SentenceScoreRequestRunnable implements Runnable {

    final EvaluatingService service;
    final String sentence;
    final long timestamp;
    final String nonce;

    SentenceScoreRequestRunnable(EvaluatingService service, String sentence, long timestamp, String nonce) {
        this.service = service;
        this.sentence = sentence;
        this.timestamp = timestamp;
        this.nonce = nonce;
    }

    @Override
    public void run() {
        MusicLog.printLog(EvaluatingService.TAG, " ChallengeActivity_VerticalScreen.mChallengeActivity.runOnUiThread(new Runnab\u300b\u300b\u300b\u300b");
        // The timestamp and nonce are joined with & onto the URL returned for this sentence.
        String sentencescoreUrl = ApiUrls.getEvaluateOnlineUrl(sentence)
                + "&timestamp=" + timestamp + "&nonce=" + nonce;
        // The request body is the byte stream from DesManager's getEncryptByteArrayOutputStream.
        service.mSentenceScoreRequest = new PostRequest(sentencescoreUrl, DesManager.DesManagerApp().getEncryptByteArrayOutputStream(), true);
        service.mSentenceScoreRequest.setListener(service);
        service.mSentenceScoreRequest.startRequest();
    }
}
