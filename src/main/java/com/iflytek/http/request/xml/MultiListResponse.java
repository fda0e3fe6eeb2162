/*
 * Holds a status-bearing response with a profile, a label and four collections. The constructor
 * starts every list and map empty, so callers can add entries without null checks.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiListResponse extends ReturnStatus
{

    public MultiListResponse()
    {
        items = new ArrayList();
        indexMap = new HashMap();
        lookupMap = new HashMap();
        extras = new ArrayList();
    }

    public UserProfile detail;
    public List extras;
    public HashMap indexMap;
    public String label;
    public List items;
    public HashMap lookupMap;
}
