/*
 * HTTP verbs a request can be built with.
 */
package cn.weldabex.framework.net;

/**
 * HTTP请求动词
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE;
}
