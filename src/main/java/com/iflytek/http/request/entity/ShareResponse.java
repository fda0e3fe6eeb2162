/*
 * Status response carrying the title and URL to share.
 */
package com.iflytek.http.request.entity;

import com.iflytek.http.request.xml.ReturnStatus;

public class ShareResponse extends ReturnStatus
{
    public String shareTitle;
    public String shareUrl;
}
