package com.iflytek.http.request;

/**
 * 请求错误代码定义
 */
public enum RequestError
{
    /**
     * 网络不可用
     */
    ERROR_NETWORK_ERROR,

    /**
     * 请求失败，服务器返回不确定或者未知的错误
     */
    ERROR_REQUEST_ERROR,

    /**
     * 未知错误
     */
    ERROR_UNKNOW
}
