/*
 * Outcome categories stored as HttpResult status; HttpTask parses responses for Succeed and five
 * client-error codes.
 */
package cn.weldabex.framework.net;

/**
 * 操作结果类型枚举
 */
public enum ResultCode {
    ReadDB ,
    Succeed,
    Timeout,
    NetworkError,
    AuthError,
    ParamError,
    Failed,
    BadRequest ,
    UnAuthorized ,
    Forbidden,
    NotFound,
    Conflict ,
    InternalError
}
