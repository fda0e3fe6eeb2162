/*
 * BaseParams plus title, subtitle, action text, a second URL and an icon URL, all null until set.
 */
package com.iflytek.http.request.entity;

public class ExtendedParams extends BaseParams
{
    public String title;
    public String subtitle;
    public String actionText;
    public String url2;
    public String iconUrl;
}
