/*
 * Category with id, name and icon; its untyped children list starts empty, so callers can add
 * without a null check.
 */
package com.iflytek.http.request.entity;

import java.util.ArrayList;
import java.util.List;

public class CategoryGroup
{
    public String id;
    public String name;
    public String icon;

    public List children = new ArrayList();
}
