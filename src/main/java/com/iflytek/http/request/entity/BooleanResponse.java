/*
 * Server status response that adds a single success flag to ReturnStatus.
 */
package com.iflytek.http.request.entity;

import com.iflytek.http.request.xml.ReturnStatus;

public class BooleanResponse extends ReturnStatus
{
    public boolean success;
}
