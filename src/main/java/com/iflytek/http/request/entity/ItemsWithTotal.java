/*
 * Same shape as ItemsWithCount: an int total starting at 0 and an items list starting null.
 */
package com.iflytek.http.request.entity;

import com.iflytek.http.request.xml.ReturnStatus;

import java.util.List;

public class ItemsWithTotal extends ReturnStatus
{
    public int total;

    public List items;
}
