/*
 * Status response with a success flag and an OrderedProduct result that starts non-null.
 */
package com.iflytek.http.request.entity;

import com.iflytek.http.request.xml.ReturnStatus;

public class ResultResponse extends ReturnStatus
{
    public boolean success;

    public OrderedProduct result = new OrderedProduct();
}
