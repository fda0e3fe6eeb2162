/*
 * Status response with its own status and message strings on top of ReturnStatus.
 */
package com.iflytek.http.request.entity;

import com.iflytek.http.request.xml.ReturnStatus;

public class SimpleResult extends ReturnStatus
{
    public String status;
    public String message;
}
