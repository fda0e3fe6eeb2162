/*
 * Base for one-shot asynchronous HTTP requests: a subclass supplies the URL, body, params and
 * parseResponse, and send() stores the callback settings and starts the task on
 * BaseAsyncTask.DEFAULT_EXECUTOR. In the background, doRequest may return a cached result;
 * otherwise it builds RequestParams, runs HttpExecutor and parses the Returns node and the body.
 * Progress publications reach showProgress through onProgressUpdate. The final HttpResult goes
 * through dispatchResult to the ActivityHost, tagged with callbackTag.
 */
package cn.weldabex.framework.net;

import cn.weldabex.framework.log.Logger;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.util.DesManager;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装HTTP请求最外层接口
 */
public abstract class HttpTask extends BaseAsyncTask implements RequestSource{
    // 请求参数
    private RequestParams request;
    // Http回调地址
    private ActivityHost resultListener;
    // 进度回调地址
    private ProgressListener progressListener;
    // 缓存结果
    private HttpResult cachedResult;

    /**
     * Passed back unchanged in ActivityHost.onResult, so one listener can tell several requests
     * apart.
     */
    private int callbackTag;
    /**
     * Set by send(); a second send() on the same instance throws IllegalStateException.
     */
    private boolean sent;
    //  检查缓存
    private boolean checkCache;
    private boolean signRequired;
    private Map extras;


    /**
     * 构建请求参数
     */
    private RequestParams buildParams() {
        // Read once so the request records the user it was built for. A null or empty id becomes
        // "-1", which dispatchResult treats as matching any user.
        final String userHashID = ChallengeApplication.getApp().getConfigEntity().mUserHashID;
        RequestParams requestParams = new RequestParams();
        requestParams.setRequestBody(getRequestBody());
        requestParams.setMethod(getHttpMethod());
        requestParams.setContentType(getContentType());
        requestParams.setParams(getParams());
        requestParams.setProgressListener(getProgressListener());
        requestParams.setCompressed(skipReturnParsing());
        requestParams.setSecure(isMultipart());
        requestParams.setRetryable(isDesEncrypted());
        requestParams.setUrl(getUrl());
        requestParams.setUserHashId(StringUtil.isNullOrEmpty(userHashID) ? "-1" : userHashID);
        requestParams.setSigned(isSignRequired());

        // The string body must be non-null here. Its bytes (platform default charset) are
        // encrypted with a fresh timestamp, and the URL is used as a String.format pattern that
        // receives the same timestamp, e.g. "…/list?t=%s" becomes "…/list?t=" followed by that
        // timestamp.
        if (isDesEncrypted()) {
            final String timeStamp = Util.getTimePreFix();
            final byte[] desEncryptedData = DesManager.DesManagerApp().desEncrypt(requestParams.getRequestBody().getBytes(), timeStamp);
            requestParams.setBody(desEncryptedData);
            requestParams.setUrl(String.format(requestParams.getUrl(), timeStamp));
        } else {
            requestParams.setUrl(getUrl());
        }
        return requestParams;
    }

    protected HttpResult doRequest(Void... values) {

        // An unexpired cached result is returned without touching the network, which leaves
        // request null. An expired one stays in cachedResult, and the extra progress publication
        // lets showProgress hand it to the listener. With the default getCachedResult(), which
        // returns null, nothing is skipped.
        if (checkCache) {
            // 显示进度
            publishProgress(new Void[0]);
            // 读取缓存
            cachedResult = getCachedResult();
            if (cachedResult != null) {
                if (!isCacheExpired()) {
                    return cachedResult;
                } else {
                    publishProgress(new Void[0]);
                }
            }
        }

        // 构建请求参数
        request = buildParams();
        // 显示进度
        publishProgress(new Void[0]);
        // 请求并获得返回结果
        HttpResult result = HttpExecutor.execute(request);
        // Returns parsing runs for Succeed and for the client-error statuses, so their ReturnCode
        // and Description reach the listener. Only Succeed also gets parseResponse data; statuses
        // such as Timeout come back with neither.
        if (result.getStatus() == ResultCode.Succeed || result.getStatus() == ResultCode.BadRequest ||
                result.getStatus() == ResultCode.UnAuthorized || result.getStatus() == ResultCode.Forbidden ||
                result.getStatus() == ResultCode.NotFound || result.getStatus() == ResultCode.Conflict) {
            //  解析返回码
            parseReturns(result);
            //  取得解析之后的数据
            if (result.getStatus() == ResultCode.Succeed) {
                Logger.d("HttpManager", "doInBackground start handledata!");
                Object returnObject = parseResponse(result.getResponse());
                result.setData(returnObject);
            }
        }
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return doRequest((Void[]) params);
    }

    public void send(ActivityHost callback, ProgressListener progressListener,
            int callbackTag, HashMap extras, boolean signRequired) {
        send(callback, progressListener, callbackTag, extras, false, signRequired);
    }

    /**
     * 作为外部调用的唯一接口，已经对异步直接操作加以封装<br>
     *
     * @param callback
     * @param progressListener
     * @param callbackTag
     * @param extras
     */
    public void send(ActivityHost callback, ProgressListener progressListener,
            int callbackTag, HashMap extras, boolean checkCache, boolean signRequired) {
        // Fields are assigned before executeOnExecutor, so the background work and the callbacks
        // see this call's listener, tag and flags.
        if (sent) {
            throw new IllegalStateException(
                    "Cannot be sent: the send() method has already been executed (send() method can be executed only once)");
        }
        this.resultListener = callback;
        this.progressListener = progressListener;
        this.callbackTag = callbackTag;
        this.extras = extras;
        this.sent = true;
        this.checkCache = checkCache;
        this.signRequired = signRequired;
        executeOnExecutor(BaseAsyncTask.DEFAULT_EXECUTOR, new Void[0]);
    }

    /**
     * 进度更新时调用<br>
     */
    @Override
    protected void onProgressUpdate(Object[] values) {
        showProgress((Void[]) values);
    }

    /**
     * 任务执行结束后的后续操作，最后执行<br>
     *
     * @param result 异步线程执行的结果，具体的来源HttpResult，存储了操作的返回状态，缓存数据或者返回数据，操作对象等信息
     */
    @Override
    protected void onPostExecute(Object result) {
        dispatchResult((HttpResult) result);
    }

    /**
     * A pending cached result is delivered at most once, because cachedResult is cleared after
     * notifying, and progress is then switched off. Otherwise progress is switched on once
     * buildParams has created request; before that nothing is signalled.
     */
    protected void showProgress(Void... values) {
        super.onProgressUpdate(values);
        if (cachedResult != null) {
            notifyResult(cachedResult);
            cachedResult = null;
            if (request != null && request.getProgressListener() != null) {
                request.getProgressListener().onProgress(false);
            }
        } else if (request != null && request.getProgressListener() != null) {
            request.getProgressListener().onProgress(true);
        }
    }

    protected void dispatchResult(HttpResult result) {
        super.onPostExecute(result);
        // Progress is switched off first, even when the result is then dropped.
        if (request != null && request.getProgressListener() != null) {
            request.getProgressListener().onProgress(false);
        }
        try {
            // Delivers when the request carried "-1" or the user id is unchanged since
            // buildParams; a result built for another user is only logged. Any exception still
            // delivers: on an unexpired cache hit request is null, getUserHashId() throws, and the
            // catch passes the cached result on.
            if ("-1".equals(request.getUserHashId())
                    || request.getUserHashId().equals(
                            ChallengeApplication.getApp().getConfigEntity().mUserHashID)) {
                notifyResult(result);
            } else {
                Logger.d("HttpManager",
                        "onPostExecute >>>>>request hashuserid:" + request.getUserHashId()
                                + ",current userhashid:"
                                + ChallengeApplication.getApp().getConfigEntity().mUserHashID);
            }
        } catch (Exception e) {
            Logger.e("HttpManager", "onPostExecute exception", e);
            notifyResult(result);
        }
    }

    /**
     * 回调结果监听者的onResult方法
     */
    protected void notifyResult(HttpResult result) {
        // Tasks sent without a callback finish without notifying anyone.
        if (resultListener != null) {
            Logger.d("HttpManager", "callback >> " + resultListener.getClass().getSimpleName());
            resultListener.onResult(callbackTag, result);
        }
    }

    /**
     * 解析返回报文中的Returns节点，提取ReturnCode和Description
     */
    protected void parseReturns(HttpResult result) {

        String res = result.getResponse();
        // An empty response or skipReturnParsing() leaves returnCode and description null, and
        // malformed JSON is printed, not rethrown. For
        // {"Returns":{"ReturnCode":"0","Description":"ok"}} the result gets "0" and "ok".
        if (StringUtil.isNullOrEmpty(res) || skipReturnParsing()) {
            return;
        }
        try {
            JSONObject rootObj = JSONObject.parseObject(res);
            if (rootObj.containsKey("Returns")) {
                JSONObject returnObj = rootObj.getJSONObject("Returns");
                String returnCode = returnObj.getString("ReturnCode");
                String desc = returnObj.getString("Description");
                result.setReturnCode(returnCode);
                result.setDescription(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called only for Succeed results, with the raw response string; the returned object becomes
     * HttpResult.data.
     */
    public abstract Object parseResponse(String responseString);

    /**
     * 定义此请求的HTTP动词，默认为POST
     */
    public HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    /**
     * 定义Content-Type，默认为XML
     */
    public ContentType getContentType() {
        return ContentType.XML;
    }

    /**
     * 定义进度回调ui
     */
    public ProgressListener getProgressListener() {
        return progressListener;
    }

    /**
     * 请求参数列表
     */
    public abstract List getParams();

    /**
     * 是否跳过返回码的解析
     */
    public boolean skipReturnParsing() {
        return false;
    }

    /**
     * 缓存检查子类重写
     */
    protected HttpResult getCachedResult() {
        // Null by default, which skips the cache path even when send() asked for cache checking.
        return null;
    }

    /**
     * 缓存过期检查,子类重写
     */
    protected boolean isCacheExpired() {
        // Default true: a cached result never replaces the network call and is only handed over
        // through showProgress.
        return true;
    }

    protected int getCallbackTag() {
        return callbackTag;
    }

    /**
     * 是否上传文件
     */
    public boolean isMultipart() {
        return false;
    }

    /**
     * 对body进行DES加密。默认加密
     */
    public boolean isDesEncrypted() {
        // Returning false skips encryption and leaves the URL from getUrl() unformatted.
        return true;
    }

    /**
     * 签名
     */
    public boolean isSignRequired() {
        // buildParams runs after send(), so it sees the flag passed there.
        return signRequired;
    }

    protected Map getExtras() {
        return extras;
    }
}
