/*
 * Plain value, key and label strings, all null until assigned.
 */
package com.iflytek.http.request.entity;

public class ThreePartInfo
{
    public String value;
    public String key;
    public String label;
}
