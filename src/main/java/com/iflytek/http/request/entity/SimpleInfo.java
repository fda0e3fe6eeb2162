/*
 * Four plain strings, name, URL, text and note, all null by default.
 */
package com.iflytek.http.request.entity;

public class SimpleInfo
{
    public String name;
    public String url;
    public String text;
    public String note;
}
