/*
 * Pairs a code and name with an AppConfig created up front, so config starts non-null.
 */
package com.iflytek.http.request.entity;

import java.io.Serializable;

public class ConfigWrapper implements Serializable
{
    public String code;
    public String name;
    public AppConfig config = new AppConfig();
}
