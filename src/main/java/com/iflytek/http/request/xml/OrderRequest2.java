/*
 * Request body carrying one order number, which writeBody wraps as param/orderno text in the
 * inherited serializer. Serializer errors are logged and swallowed, so a failure leaves the body
 * partly written and gives the caller no signal.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class OrderRequest2 extends BaseRequestXml
{

    /**
     * The order number is stored exactly as given, with no checks.
     */
    public OrderRequest2(String orderNo)
    {
        this.orderNo = orderNo;
    }

    @Override
    protected void writeBody()
    {
        try
        {
            serializer.startTag(null, "param");
            serializer.startTag(null, "orderno");
            serializer.text(orderNo);
            serializer.endTag(null, "orderno");
            serializer.endTag(null, "param");
        }
        catch (IllegalArgumentException illegalargumentexception)
        {
            MusicLog.printLog("iHouPkClient", illegalargumentexception);
        }
        catch (IllegalStateException illegalstateexception)
        {
            MusicLog.printLog("iHouPkClient", illegalstateexception);
        }
        catch (IOException ioexception)
        {
            MusicLog.printLog("iHouPkClient", ioexception);
        }
    }

    private String orderNo;
}
