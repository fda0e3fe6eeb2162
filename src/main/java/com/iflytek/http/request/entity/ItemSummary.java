/*
 * Id, name and URL of an item with its integer width and height.
 */
package com.iflytek.http.request.entity;

public class ItemSummary
{
    public String id;
    public String name;
    public String url;
    public int width;
    public int height;
}
