/*
 * Reacts to the HTTP events of a PagedListLoader's refresh request, keeping the loader's loading
 * flag in step and passing failures and cancels to its callback. On a "0000" response the total is
 * stored, each item is appended to the loader's items as a PageItem, the page advances and all
 * items are reported.
 */
package com.iflytek.http.request;

import android.util.Log;

import com.iflytek.http.request.entity.ListItem;
import com.iflytek.http.request.entity.PagedListResponse;
import com.iflytek.http.request.xml.ProgramCoverParser;

import java.io.ByteArrayOutputStream;
import java.util.List;

class RefreshCallback implements HttpRequestListener
{
    final PagedListLoader request;

    RefreshCallback(PagedListLoader req)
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
        // Logs the total count, or null when no response was parsed, before the return code is
        // checked.
        Log.v("volley", "总的数据的条数 = " + (null == status ? null : status.totalCount));
        if (null != status && "0000".equalsIgnoreCase(status.mReturnCode))
        {
            // Parsed before any item is added, so a null or non-numeric count throws
            // NumberFormatException and leaves items unchanged.
            request.total = Integer.parseInt(status.totalCount);

            for (ListItem item : (List<ListItem>) status.items)
            {
                PageItem theItem = new PageItem(request, item);
                // Appends rather than replaces, so request.items must already exist and keeps
                // entries from earlier pages.
                request.items.add(theItem);
            }

            // The page counter moves only here, so a failed or cancelled request leaves it
            // unchanged.
            request.page++;
            request.callback.onRequestSuccess(request, request.getAllItems());
        }
        else
            request.callback.onRequestError(request, RequestError.ERROR_REQUEST_ERROR);
    }
}
