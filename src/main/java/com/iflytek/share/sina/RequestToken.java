/*
 * Wraps an authorization result string as a token by handing it unchanged to Token.
 */
package com.iflytek.share.sina;

public class RequestToken extends Token {

    public RequestToken(String authResult) {
        super(authResult);
    }
}
