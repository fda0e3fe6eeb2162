/*
 * Serializable name, URL and text strings that start empty, plus an enabled flag that starts true.
 */
package com.iflytek.http.request.entity;

import java.io.Serializable;

public class BaseParams implements Serializable
{
    public String name = "";
    public String url = "";
    public String text = "";

    public boolean enabled = true;
}
