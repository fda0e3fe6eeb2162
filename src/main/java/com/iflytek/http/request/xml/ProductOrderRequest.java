/*
 * Builds a product order body. writeBody writes a param element containing userhashid, productno
 * and operators as text, in that order, through the serializer inherited from BaseRequestXml. The
 * values come straight from the constructor and are never checked for null or emptiness.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class ProductOrderRequest extends BaseRequestXml
{

    public ProductOrderRequest(String userHashId, String productNo, String operators)
    {
        this.userHashId = userHashId;
        this.productNo = productNo;
        this.operators = operators;
    }

    @Override
    protected void writeBody()
    {
        // A serializer exception ends writing at whichever element was in progress. It is logged
        // and swallowed, so the later elements and the closing param tag are not written.
        try
        {
            serializer.startTag(null, "param");
            serializer.startTag(null, "userhashid");
            serializer.text(userHashId);
            serializer.endTag(null, "userhashid");
            serializer.startTag(null, "productno");
            serializer.text(productNo);
            serializer.endTag(null, "productno");
            serializer.startTag(null, "operators");
            serializer.text(operators);
            serializer.endTag(null, "operators");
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

    private String operators;
    private String productNo;
    private String userHashId;
}
