/*
 * Reacts to the HTTP events of a PagedListLoader's load-more request and writes the outcome into
 * that loader's fields. Start sets the loader's loading flag and every other event clears it,
 * while network failures and cancels go straight to the loader's callback. A completed body is
 * parsed by ProgramCoverParser, its items are appended to topItems as PageItem entries, and the
 * counts then decide whether to load again or report.
 */
package com.iflytek.http.request;

import com.iflytek.http.request.entity.ListItem;
import com.iflytek.http.request.entity.PagedListResponse;
import com.iflytek.http.request.xml.ProgramCoverParser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

class LoadMoreCallback implements HttpRequestListener
{
    final PagedListLoader request;

    LoadMoreCallback(PagedListLoader req)
    {
        request = req;
    }

    @Override
    public void startHttpRequest(BaseHttpRequest req, String url)
    {
        request.loading = true;
    }

    @Override
    public void requestError(BaseHttpRequest req, String error)
    {
        request.loading = false;
        request.callback.onRequestError(request, RequestError.ERROR_NETWORK_ERROR);
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest req)
    {
        request.loading = false;
        request.callback.onRequestCancel(request);
    }

    @Override
    public void completeRequest(BaseHttpRequest req, ByteArrayOutputStream stream)
    {
        request.loading = false;
        ProgramCoverParser result = new ProgramCoverParser(stream);
        PagedListResponse status = result.getResult();

        // Success needs a parsed response whose return code equals "0000", ignoring case; anything
        // else reports ERROR_REQUEST_ERROR.
        if (null != status && "0000".equalsIgnoreCase(status.mReturnCode))
        {
            // Created on the first successful response, so later responses append to the same
            // list.
            if (null == request.topItems)
                request.topItems = new ArrayList<PageItem>();

            for (ListItem item : (List<ListItem>) status.items)
            {
                PageItem theItem = new PageItem(request, item);
                request.topItems.add(theItem);
            }

            // Items are already appended when the counts are parsed, so a null or non-numeric
            // count makes Integer.parseInt throw NumberFormatException with those items left in
            // topItems.
            request.topTotal = Integer.parseInt(status.totalCount);
            int pageCount = Integer.parseInt(status.totalPages);

            // When the total count is below the page count, loadMore runs again and the callback
            // is not told yet; only the else branch advances the page.
            if (request.topTotal < pageCount)
            {
                request.loadMore();
            }
            else
            {
                request.page++;
                request.callback.onRequestSuccess(request, request.getAllItems());
            }
        }
        else
            request.callback.onRequestError(request, RequestError.ERROR_REQUEST_ERROR);
    }
}
