/*
 * Server status response with one item's details; every field, fileAlreadySize and isComplete
 * included, is a string, so readers convert numbers and flags themselves.
 */
package com.iflytek.http.request.entity;

import com.iflytek.http.request.xml.ReturnStatus;

public class ItemDetailResponse extends ReturnStatus
{
    public String id;
    public String name;
    public String imageUrl;
    public String description;
    public String fileAlreadySize;
    public String coverId;
    public String isComplete;
    public String shareUrl;
}
