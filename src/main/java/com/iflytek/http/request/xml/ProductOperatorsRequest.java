/*
 * Serializes a user hash id, product number and operators string into param, in that order; each
 * value is passed straight to the serializer text call. Errors of the three caught types are
 * logged under the same tag and not rethrown.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class ProductOperatorsRequest extends BaseRequestXml
{
    private String userHashId;
    private String productNo;
    private String operators;
    
    public ProductOperatorsRequest(String userHashId, String productNo, String operators)
    {
        this.userHashId = userHashId;
        this.productNo = productNo;
        this.operators = operators;
    }

    @Override
    protected void writeBody()
    {
        try
        {
            // All three elements are written unconditionally; no field is checked for null or
            // empty before serializer.text is called.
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
        catch (IllegalArgumentException e)
        {
            MusicLog.printLog("iHouPkClient", e);
        }
        catch (IllegalStateException e)
        {
            MusicLog.printLog("iHouPkClient", e);
        }
        catch (IOException e)
        {
            MusicLog.printLog("iHouPkClient", e);
        }
    }

}
