/*
 * Reads a buffered XML reply about program songs in one of two shapes, chosen by which getter is
 * called. getSongList builds SongEntity objects into a SongListResult, while getResource stores
 * the same tags into DownloadRecord fields collected in a CategoryGroup. Both passes share the one
 * pull parser and reader that the constructor creates, and each pass closes the reader when it
 * finishes. After a complete first pass the parser sits at the document end, so calling the other
 * getter afterwards yields a container with nothing parsed.
 */
package com.iflytek.http.request.xml;

import com.iflytek.download.entity.DownloadRecord;
import com.iflytek.http.request.entity.CategoryGroup;
import com.iflytek.http.request.entity.SongEntity;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SongResourceParser
{

    public SongResourceParser(ByteArrayOutputStream byteArrayOutputStream)
    {
        index = 0;
        songList = new SongListResult();
        resourceResult = new CategoryGroup();
        initParser(byteArrayOutputStream);
        // The raw reply is logged in full when the parser is built, before getSongList or
        // getResource runs.
        MusicLog.printLog("SongResourceParserXml", byteArrayOutputStream.toString());
    }

    private void initParser(ByteArrayOutputStream byteArrayOutputStream)
    {
        try
        {
            XmlPullParserFactory xmlpullparserfactory = XmlPullParserFactory.newInstance();
            xmlpullparserfactory.setNamespaceAware(true);
            parser = xmlpullparserfactory.newPullParser();
            // No charset is passed, so the bytes are decoded with the platform default charset.
            reader = new InputStreamReader(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            parser.setInput(reader);
        }
        catch (XmlPullParserException xmlpullparserexception)
        {
            MusicLog.printLog("iHouPkClient", xmlpullparserexception);
        }
    }

    private void parseResource()
    {
        String s = null;
        DownloadRecord mDownloadRecord = null;
        // true while text belongs to the most recently opened tag
        boolean flag = true;
        try
        {
            int i = parser.getEventType();
            while (i != XmlPullParser.END_DOCUMENT)
            {
                switch (i)
                {
                default:
                    break;

                case XmlPullParser.START_TAG:
                    s = parser.getName();
                    // Each programsong start tag replaces the current record. A record therefore
                    // gets only the values that appear between its start tag and its end tag.
                    if (s.equalsIgnoreCase("programsong"))
                    {
                        flag = true;
                        mDownloadRecord = new DownloadRecord();
                    } else
                    {
                        flag = true;
                    }
                    break;

                case XmlPullParser.END_TAG:
                    s = parser.getName();
                    // The record is appended at its closing tag and stays the current record until
                    // the next programsong starts.
                    if (s.equalsIgnoreCase("programsong"))
                        resourceResult.children.add(mDownloadRecord);
                    // Clearing the flag on each end tag means whitespace after a closing tag is
                    // ignored, even though s still holds that tag's name. With
                    // <singername>A</singername> followed by a newline, the name stays "A" instead
                    // of becoming empty.
                    flag = false;
                    break;

                case XmlPullParser.TEXT:
                    if (s.equals("returncode") && flag)
                        resourceResult.name = parser.getText().trim();
                    else
                    if (s.equals("description") && flag)
                        resourceResult.icon = parser.getText().trim();
                    else
                    if (s.equals("resourceno") && flag)
                        mDownloadRecord.message = parser.getText().trim();
                    else
                    if (s.equals("singerno") && flag)
                        mDownloadRecord.path = parser.getText().trim();
                    else
                    if (s.equals("resourcename") && flag)
                        mDownloadRecord.url = parser.getText().trim();
                    else
                    if (s.equals("singername") && flag)
                        mDownloadRecord.name = parser.getText().trim();
                    else
                    if (s.equals("totalcount") && flag)
                        resourceResult.id = parser.getText().trim();
                    else
                    if (s.equals("copyright") && flag)
                        mDownloadRecord.localPath = parser.getText().trim();
                    else
                    if (s.equals("resourcetype") && flag)
                        mDownloadRecord.tag = parser.getText().trim();
                    break;
                }
                // The next call returns TEXT events separately from tags, which is why the last
                // tag name must be remembered in s.
                i = parser.next();
            }
        }
        catch (XmlPullParserException xmlpullparserexception)
        {
            MusicLog.printLog("iHouPkClient", xmlpullparserexception);
        }
        catch (IOException ioexception)
        {
            MusicLog.printLog("iHouPkClient", ioexception);
        }
        finally
        {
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

    private void parseSongList()
    {
        String s = null;
        SongEntity songEntity = null;
        // true while text belongs to the most recently opened tag
        boolean flag = true;
        try
        {
            int i = parser.getEventType();
            while (i != XmlPullParser.END_DOCUMENT)
            {
                switch (i)
                {
                default:
                    break;

                case XmlPullParser.START_TAG:
                    s = parser.getName();
                    // A new SongEntity is started at each programsong start tag and appended to
                    // songList.songs at its end tag. All values are stored as trimmed text.
                    if (s.equalsIgnoreCase("programsong"))
                    {
                        flag = true;
                        songEntity = new SongEntity();
                    } else
                    {
                        flag = true;
                    }
                    break;

                case XmlPullParser.END_TAG:
                    s = parser.getName();
                    if (s.equalsIgnoreCase("programsong"))
                        songList.songs.add(songEntity);
                    flag = false;
                    break;

                case XmlPullParser.TEXT:
                    // The status fields returncode, description and totalcount go to songList
                    // itself. The other six tags fill the current entity and are matched
                    // case-sensitively.
                    if (s.equals("returncode") && flag)
                        songList.returnCode = parser.getText().trim();
                    else
                    if (s.equals("description") && flag)
                        songList.description = parser.getText().trim();
                    else
                    if (s.equals("resourceno") && flag)
                        songEntity.resourceNo = parser.getText().trim();
                    else
                    if (s.equals("singerno") && flag)
                        songEntity.singerNo = parser.getText().trim();
                    else
                    if (s.equals("resourcename") && flag)
                        songEntity.resourceName = parser.getText().trim();
                    else
                    if (s.equals("singername") && flag)
                        songEntity.singerName = parser.getText().trim();
                    else
                    if (s.equals("totalcount") && flag)
                        songList.totalCount = parser.getText().trim();
                    else
                    if (s.equals("copyright") && flag)
                        songEntity.copyright = parser.getText().trim();
                    else
                    if (s.equals("resourcetype") && flag)
                        songEntity.resourceType = parser.getText().trim();
                    break;
                }
                i = parser.next();
            }
        }
        catch (XmlPullParserException xmlpullparserexception)
        {
            MusicLog.printLog("iHouPkClient", xmlpullparserexception);
        }
        catch (IOException ioexception)
        {
            MusicLog.printLog("iHouPkClient", ioexception);
        }
        finally
        {
            // The reader is closed and set to null here too, so whichever getter runs first
            // releases the stream.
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
     * Runs the song-list pass and returns songList. Call this or getResource, not both, because
     * each pass consumes the same parser.
     */
    public SongListResult getSongList()
    {
        parseSongList();
        return songList;
    }

    /**
     * Runs the DownloadRecord pass over the same shared parser and returns resourceResult.
     */
    public CategoryGroup getResource()
    {
        parseResource();
        return resourceResult;
    }

    protected XmlPullParser parser;
    private InputStreamReader reader;
    private CategoryGroup resourceResult;
    private SongListResult songList;

    private int index;
}
