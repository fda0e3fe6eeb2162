/*
 * Server status response whose untyped items list starts empty rather than null.
 */
package com.iflytek.http.request.entity;

import com.iflytek.http.request.xml.ReturnStatus;

import java.util.ArrayList;
import java.util.List;

public class ItemListResponse extends ReturnStatus
{
    public List items = new ArrayList();
}
