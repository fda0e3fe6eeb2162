/*
 * Pages through two ranking lists using RequestFactory, 20 rows per request. With a non-blank
 * keyword, loadMore requests keyword pages from the user-rank URL until topItems reaches topTotal,
 * and only then plain pages from the rank URL; with a blank keyword it requests plain pages only.
 * Page numbers come from how many items are already held, and responses go to LoadMoreCallback or
 * RefreshCallback, which are given this loader.
 */
package com.iflytek.http.request;

import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.xml.ProgramPageRequest;
import com.iflytek.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据加载器
 * 有关键字时先加载置顶列表，置顶列表加载完后再加载普通列表
 */
public class PagedListLoader {

    private final int pageSize = 20;
    private String baseParam;
    private String keyword;

    List items = new ArrayList(), topItems;

    int topTotal = -1, total = -1, page = 0;

    RequestListener callback;
    boolean loading;

    private PostRequest itemsRequest, topRequest;

    public PagedListLoader(String key, String param, RequestListener callback) {
        keyword = key;
        this.callback = callback;
        baseParam = param;
    }

    private synchronized void loadTopPage() {
        int pageIndex = 1;
        if (topItems != null && topItems.size() > 0) {
            // For example, 40 held items give page 3, and 45 also give page 3, because integer
            // division drops the remainder.
            pageIndex = (topItems.size()/pageSize) + 1;
        }
        topRequest = RequestFactory.createRequestWithListener(
                new ProgramPageRequest(baseParam, pageIndex + "", pageSize + "", keyword),
                ApiUrls.getActivityUserRankListUrl(), true, new LoadMoreCallback(this));
    }

    private synchronized void loadPage() {
        int pageIndex = 1;
        if (items != null && items.size() > 0) {
            pageIndex = (items.size()/pageSize) + 1;
        }

        itemsRequest = RequestFactory.createRequestWithListener(
                new ProgramPageRequest(baseParam, pageIndex + "", pageSize + "", null),
                ApiUrls.getActivityRankListUrl(),
                true, new RefreshCallback(this));
    }

    public int getPage() {
        return page;
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        if (StringUtil.isNullOrWhiteSpace(keyword)) {
            loadPage();
            return;
        }
        // If topItems holds more than topTotal, or topTotal is still -1 once topItems exists,
        // neither branch runs and nothing is requested.
        if (topItems == null || topItems.size() != topTotal) {
            if (topItems == null || topItems.size() < topTotal)
                loadTopPage();
        } else {
            loadPage();
        }
    }

    public void cancel() {
        if (topRequest != null) {
            topRequest.cancelRequest();
        }
        if (itemsRequest != null) {
            itemsRequest.cancelRequest();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isItemsLoaded() {
        // total starts at -1, which never equals a size, so this stays false until total is
        // assigned.
        return total == items.size();
    }

    public boolean isTopLoaded() {
        return topItems != null && topTotal == topItems.size();
    }

    /**
     * 获取所有加载数据，置顶项在前并标记为选中
     */
    public List getAllItems() {
        // The selected flag is set on the stored item objects themselves; only the returned list
        // is new on each call.
        List temp = new ArrayList();
        if (topItems != null) {
            for (Object it : topItems) {
                ((PageItem) it).selected = true;
            }
            temp.addAll(topItems);
        }
        if (items != null) {
            for (Object it : items) {
                ((PageItem) it).selected = false;
            }
            temp.addAll(items);
        }
        return temp;
    }
}
