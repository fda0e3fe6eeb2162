/*
 * Turns an XML reply that lists program covers into a PagedListResponse. The constructor loads the
 * buffered bytes into a pull parser. getResult then runs a single pass that fills the status and
 * paging fields on the result and appends one ListItem per programcover element to result.items.
 * The reader is closed in a finally block after the pass. After a complete pass the parser sits at
 * the document end, so a later getResult returns the same result unchanged.
 */
package com.iflytek.http.request.xml;

import com.iflytek.http.request.entity.ListItem;
import com.iflytek.http.request.entity.PagedListResponse;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProgramCoverParser
{

    public ProgramCoverParser(ByteArrayOutputStream byteArrayOutputStream)
    {
        result = new PagedListResponse();
        initParser(byteArrayOutputStream);
    }

    private void initParser(ByteArrayOutputStream byteArrayOutputStream)
    {
        try
        {
            XmlPullParserFactory xmlpullparserfactory = XmlPullParserFactory.newInstance();
            xmlpullparserfactory.setNamespaceAware(true);
            parser = xmlpullparserfactory.newPullParser();
            // No charset is passed to InputStreamReader, so the bytes are decoded with the
            // platform default charset.
            reader = new InputStreamReader(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            parser.setInput(reader);
        }
        catch (XmlPullParserException xmlpullparserexception)
        {
            MusicLog.printLog("iHouPkClient", xmlpullparserexception);
        }
    }

    private void parse()
    {
        String tagName = null;
        ListItem mProgramCoverEntity = null;
        int type;
        // true while text belongs to the most recently opened tag
        boolean bool = true;
        try
        {
            type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT)
            {
                switch (type)
                {
                default:
                    break;

                case XmlPullParser.START_TAG:
                    tagName = parser.getName();
                    // A programcover start tag begins a fresh ListItem. Every item-level tag below
                    // writes into that item until the matching end tag.
                    if (tagName.equalsIgnoreCase("programcover"))
                    {
                        bool = true;
                        mProgramCoverEntity = new ListItem();
                    } else
                    {
                        bool = true;
                    }
                    break;

                case XmlPullParser.END_TAG:
                    tagName = parser.getName();
                    // The entity is added once, at its closing tag, and then cleared. A closing
                    // programcover with no matching start therefore adds nothing.
                    if (tagName.equalsIgnoreCase("programcover") && mProgramCoverEntity != null)
                    {
                        result.items.add(mProgramCoverEntity);
                        mProgramCoverEntity = null;
                    }
                    // Clearing the flag on every end tag keeps whitespace between elements from
                    // overwriting a value. Take <returncode>0</returncode> followed by a newline:
                    // the newline text still sees tagName returncode, but bool is false, so
                    // mReturnCode stays "0".
                    bool = false;
                    break;

                case XmlPullParser.TEXT:
                    // Tag names here are matched case-sensitively with equals, while programcover
                    // is matched ignoring case. Every value is trimmed before it is stored. Status
                    // and paging tags fill result; the rest fill the current ListItem.
                    if (tagName.equals("returncode") && bool)
                        result.mReturnCode = parser.getText().trim();
                    else
                    if (tagName.equals("description") && bool)
                        result.mDescription = parser.getText().trim();
                    else
                    if (tagName.equals("resourceno") && bool)
                        mProgramCoverEntity.resourceNo = parser.getText().trim();
                    else
                    if (tagName.equals("userhashid") && bool)
                        mProgramCoverEntity.userHashId = parser.getText().trim();
                    else
                    if (tagName.equals("nickname") && bool)
                        mProgramCoverEntity.nickName = parser.getText().trim();
                    else
                    if (tagName.equals("resourcename") && bool)
                        mProgramCoverEntity.resourceName = parser.getText().trim();
                    else
                    if (tagName.equals("avatar") && bool)
                        mProgramCoverEntity.avatar = parser.getText().trim();
                    else
                    if (tagName.equals("totalscore") && bool)
                        mProgramCoverEntity.totalScore = parser.getText().trim();
                    else
                    if (tagName.equals("coverid") && bool)
                        mProgramCoverEntity.coverId = parser.getText().trim();
                    else
                    if (tagName.equals("totalcount") && bool)
                        result.totalCount = parser.getText().trim();
                    else
                    if (tagName.equals("pagesize") && bool)
                        result.totalPages = parser.getText().trim();
                    else
                    if (tagName.equals("fourstar") && bool)
                        mProgramCoverEntity.fourStar = parser.getText().trim();
                    else
                    if (tagName.equals("sortno") && bool)
                        mProgramCoverEntity.sortNo = parser.getText().trim();
                    else
                    if (tagName.equals("messagecode") && bool)
                        mProgramCoverEntity.messageCode = parser.getText().trim();
                    break;
                }
                type = parser.next();
            }
            return;
        }
        catch (XmlPullParserException xmlpullparserexception)
        {
            MusicLog.printLog("iHouPkClient", xmlpullparserexception);
            return;
        }
        catch (IOException ioexception)
        {
            MusicLog.printLog("iHouPkClient", ioexception);
            return;
        }
        finally
        {
            // Closing in finally releases the reader whether the pass ends normally or on a logged
            // parse or I/O error. Setting the field to null afterwards stops it from pointing at a
            // closed stream.
            if (reader != null)
                try
                {
                    reader.close();
                }
                catch (IOException ioexception1)
                {
                    MusicLog.printLog("iHouPkClient", ioexception1);
                }
            reader = null;
        }
    }

    /**
     * Parsing happens here rather than in the constructor. Errors during parsing are only logged,
     * so the returned object may hold just the fields read before the failure.
     */
    public PagedListResponse getResult()
    {
        parse();
        return result;
    }

    protected XmlPullParser parser;
    private InputStreamReader reader;
    private PagedListResponse result;
}
