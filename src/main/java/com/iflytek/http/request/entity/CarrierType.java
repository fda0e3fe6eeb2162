package com.iflytek.http.request.entity;

/**
 * Carrier set. The combined values stand for either of two carriers.
 */
public enum CarrierType
{
    /**
     * 未知厂商
     */
    Default,

    /**
     * 移动
     */
    Mobile,

    /**
     * 联通
     */
    Unicom,

    /**
     * 电信
     */
    Telecom,

    /**
     * 移动或者联通
     */
    MobileAndUnicom,

    /**
     * 移动或者电信
     */
    MobileAndTelecom,

    /**
     * 联通或者电信
     */
    UnicomAndTelecom
}
