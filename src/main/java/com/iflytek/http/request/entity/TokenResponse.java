/*
 * Status response that carries a token string.
 */
package com.iflytek.http.request.entity;

import com.iflytek.http.request.xml.ReturnStatus;

public class TokenResponse extends ReturnStatus
{
    public String token;
}
