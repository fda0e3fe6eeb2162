package com.iflytek.http;

/**
 * 普通下载的监听器
 * 
 */
public interface DownloadListener {
    /**
     * 下载开始
     * 
     * @param requestUrl
     *            真实的请求url
     * @param contentLen
     *            内容大长度（字节）
     * @param fileSuffix
     *            文件扩展名
     */
    void onStart(String requestUrl, long contentLen, String fileSuffix);

    /**
     * Download finished; carries no data, so results must come through other callbacks or shared
     * state.
     */
    void onComplete();

    /**
     * 下载失败
     * 
     * @param errCode
     * @param description
     */
    void onError(int errCode, String description);

}
