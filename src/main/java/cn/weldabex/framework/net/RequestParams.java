/*
 * Holds everything HttpExecutor needs to send one request and is filled by HttpTask.buildParams.
 * Its GET and XML defaults apply only where no setter is called; buildParams always sets method
 * and content type, POST and XML unless a subclass overrides them. For encrypted requests it holds
 * both the plain string body and the encrypted bytes.
 */
package cn.weldabex.framework.net;

import java.util.List;

/**
 * 封装HTTP请求参数
 */
public class RequestParams {
    // 请求体
    private String requestBody;
    // 请求协议，默认GET
    private HttpMethod method = HttpMethod.GET;
    // 请求数据类型，默认XML
    private ContentType contentType = ContentType.XML;
    // 请求参数
    private List params;
    // 进度回调
    private ProgressListener progressListener;
    // 是否需要压缩
    private boolean compressed;
    // 是否需要加密
    private boolean secure;
    // 是否启用重试机制
    private boolean retryable;
    /**
     * For encrypted requests, this is already formatted with the timestamp used to encrypt body.
     */
    private String url;
    /**
     * Never empty after buildParams: "-1" stands for no user, and dispatchResult compares this
     * with the current user to decide whether to deliver.
     */
    private String userHashId;
    /**
     * Mirrors HttpTask.isSignRequired().
     */
    private boolean signed;
    /**
     * Encrypted body bytes, set only when the task encrypts; otherwise left null.
     */
    private byte[] body;
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public List getParams() {
        return params;
    }

    public void setParams(List params) {
        this.params = params;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public String getUserHashId() {
        return userHashId;
    }

    public void setUserHashId(String userHashId) {
        this.userHashId = userHashId;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }
}
