/*
 * Serializable holder of an account string and a token string.
 */
package com.iflytek.http.request.entity;

import java.io.Serializable;

public class CredentialInfo implements Serializable
{
    public String account;
    public String token;
}
