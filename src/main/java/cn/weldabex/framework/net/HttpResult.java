/*
 * Holds the outcome of one HTTP call. It keeps the request that produced it, its ResultCode
 * status, the response as text and as bytes, the object parsed from it, and the ReturnCode and
 * Description read from the response's Returns node.
 */
package cn.weldabex.framework.net;

/**
 * 封装HTTP执行状态
 */
public class HttpResult {
    // 请求参数
    private RequestParams request;

    // 请求状态
    private ResultCode status;

    // 响应字符串
    private String response;

    // 响应bytes
    private byte[] rawBytes;
    // 返回的数据，转化成实体后的对象
    private Object data;

    /**
     * Set by HttpTask.parseReturns from Returns.ReturnCode. It stays null when the response is
     * empty, Returns is absent, parsing is skipped or the JSON is malformed.
     */
    private String returnCode;
    /**
     * Read from Returns.Description together with the return code, under the same conditions.
     */
    private String description;

    public ResultCode getStatus() {
        return status;
    }

    public void setRequest(RequestParams request) {
        this.request = request;
    }

    public void setStatus(ResultCode status) {
        this.status = status;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setRawBytes(byte[] rawBytes) {
        this.rawBytes = rawBytes;
    }

    public String getResponse() {
        return response;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public RequestParams getRequest() {
        return request;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getData() {
        return data;
    }

    public String getReturnCode() {
        return returnCode;
    }
}
