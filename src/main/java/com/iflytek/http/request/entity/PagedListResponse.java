/*
 * One page of a listing as read by the refresh and load-more callbacks; totalCount and totalPages
 * are strings those callbacks convert with Integer.parseInt, and items starts empty.
 */
package com.iflytek.http.request.entity;

import com.iflytek.http.request.xml.ReturnStatus;

import java.util.ArrayList;
import java.util.List;

public class PagedListResponse extends ReturnStatus
{
    public String totalCount;
    public String totalPages;

    public List items = new ArrayList();
}
