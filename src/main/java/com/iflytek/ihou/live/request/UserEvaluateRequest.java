/*
 * Submits a user's score and comment for a song. startRequest serialises a PraiseRequest, encrypts
 * it into the URL and posts it. UserEvaluateCallback delivers the reply to onUserEvaluateResponse,
 * which parses it and reports to the listener.
 */
package com.iflytek.ihou.live.request;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.CommonRequest;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.entity.CommonResponseEntity;
import com.iflytek.http.request.xml.CommentListParser;
import com.iflytek.http.request.xml.PraiseRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.util.DesManager;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

//提交这次演唱的用户评价
public class UserEvaluateRequest extends CommonRequest {
    private String evaluateScore,evaluateText,evaluateSongId;
    private PostRequest httpRequest;


    public UserEvaluateRequest(CommonRequestListener listener,String evaluateSongId,
                               String evaluateText,String evaluateScore)
    {
        super(listener);
        this.evaluateSongId =evaluateSongId;
        this.evaluateText =evaluateText;
        this.evaluateScore =evaluateScore;
    }


    /**
     * Only a missing return code counts as failure. Any code present, "0000" or not, is passed to
     * onRequestCommonCompleted, so the listener must check evaluateResult.mReturnCode itself.
     */
    final void onUserEvaluateResponse(BaseHttpRequest request, ByteArrayOutputStream baos){
        CommentListParser evaluateParser = new CommentListParser(baos);
        MusicLog.printLog("xinsheng", "UserEvaluateResponseXmlbaos>>>>" + baos.toString());
        CommonResponseEntity evaluateResult = evaluateParser.getResult();
        if (evaluateResult.mReturnCode == null) {
            listener.onRequestCommonError(this,"请求网络不成功，请稍后再试。");
        }
        else
        {
            listener.onRequestCommonCompleted(this,evaluateResult);
        }
    }

    @Override
    public void startRequest() {
        PraiseRequest evaluateXml = new PraiseRequest(evaluateSongId,
                evaluateText, evaluateScore);
        long timestamp = App.getCurrentTimeMills(); // 请求时间戳（毫秒）
        // Removing the hyphens leaves 32 hex characters. This nonce and the timestamp appear both
        // in the encrypted XML and in the query string.
        String uuidNonce = UUID.randomUUID().toString(); // uuid，去掉中间的“-”
        uuidNonce = uuidNonce.replaceAll("-", "");
        ByteArrayOutputStream baos = evaluateXml.toXml(timestamp, uuidNonce);
        MusicLog.printLog("xinsheng", "UserEvaluateRequestXmlbaos>>>>" + baos.toString());
        String requestContent = DesManager.DesManagerApp()
                .desEncrypt(baos.toByteArray());
        try {
            // The XML stream is closed after encryption because only the encrypted string is
            // needed.
            baos.close();
        } catch (IOException e) {

            e.printStackTrace();
        }
        String urlData = ApiUrls.getApraiseUrl(requestContent) + "&timestamp="
                + timestamp + "&nonce=" + uuidNonce;
        // Unlike the other requests in this package, the third PostRequest argument here is false.
        httpRequest = new PostRequest(urlData,
                DesManager.DesManagerApp()
                        .getEncryptByteArrayOutputStream(), false);
        httpRequest.setListener(new UserEvaluateCallback(this));
        httpRequest.startRequest();


    }
}
