/*
 * Status response adding one further status string to ReturnStatus.
 */
package com.iflytek.http.request.entity;

import com.iflytek.http.request.xml.ReturnStatus;

public class StatusResponse extends ReturnStatus
{
    public String status;
}
