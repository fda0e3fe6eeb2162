/*
 * Supplies the URL and string body that HttpTask.buildParams puts into a request.
 */
package cn.weldabex.framework.net;

/**
 * 封装客户端HTTP请求
 */
public interface RequestSource {

    String getUrl();

    String getRequestBody();
}
