/*
 * Result of starting a challenge: the status from ReturnStatus, plus the resource, session and
 * timestamp strings that the parser fills.
 */
package com.iflytek.http.request.xml;

public class StartChallengeResponse extends ReturnStatus
{

    public StartChallengeResponse()
    {
    }

    public String createTime;
    public String resourceNo;
    public String resourcePath;
    public String sessionId;
    public String sessionKey;
    public String updateTime;
}
