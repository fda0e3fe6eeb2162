/*
 * Status response that carries a single string value.
 */
package com.iflytek.http.request.entity;

import com.iflytek.http.request.xml.ReturnStatus;

public class ValueResponse extends ReturnStatus
{
    public String value;
}
