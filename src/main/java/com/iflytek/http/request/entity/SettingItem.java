/*
 * Title, subtitle and icon URL behind plain getters and setters; each starts null, and the setters
 * store whatever they get, null included, without checks.
 */
package com.iflytek.http.request.entity;

public class SettingItem
{
    private String title;
    private String subtitle;
    private String iconUrl;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

}
