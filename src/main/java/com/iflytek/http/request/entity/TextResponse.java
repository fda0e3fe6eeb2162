/*
 * Status response carrying one string value.
 */
package com.iflytek.http.request.entity;

import com.iflytek.http.request.xml.ReturnStatus;

public class TextResponse extends ReturnStatus
{
    public String value;
}
