/*
 * Server status response extended with the id, name, URL and content of one entry.
 */
package com.iflytek.http.request.entity;

import com.iflytek.http.request.xml.ReturnStatus;

public class DetailResponse extends ReturnStatus
{
    public String id;
    public String name;
    public String url;
    public String content;
}
