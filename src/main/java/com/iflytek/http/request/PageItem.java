/*
 * Turns a ListItem fetched by a paged loader into a list entry that keeps a link to its loader and
 * a selection flag.
 */
package com.iflytek.http.request;

import com.iflytek.http.request.entity.ListItem;

/**
 * 包含一个分页加载器提供的数据项
 * 
 * @see PagedListLoader
 */
public class PageItem extends ListItem
{
    /**
     * Loader that created this item, fixed at construction.
     */
    final PagedListLoader request;

    /**
     * False on creation; the constructor does not set it.
     */
    public boolean selected = false;

    /**
     * Copies the listed fields one by one from item, which must not be null; any field not named
     * here keeps its default.
     */
    public PageItem(PagedListLoader req, ListItem item)
    {
        this.request = req;

        this.id = item.id;
        this.name = item.name;
        this.imageUrl = item.imageUrl;
        this.description = item.description;
        this.url = item.url;
        this.type = item.type;
        this.author = item.author;
        this.authorId = item.authorId;
        this.createTime = item.createTime;
        this.remark = item.remark;
        this.avatar = item.avatar;
        this.coverId = item.coverId;
        this.fourStar = item.fourStar;
        this.messageCode = item.messageCode;
        this.nickName = item.nickName;
        this.resourceName = item.resourceName;
        this.resourceNo = item.resourceNo;
        this.sortNo = item.sortNo;
        this.totalScore = item.totalScore;
        this.userHashId = item.userHashId;
    }
}
