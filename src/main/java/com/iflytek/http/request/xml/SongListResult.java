/*
 * Serializable holder for a song list reply's status, total count and songs; the songs list starts
 * empty.
 */
package com.iflytek.http.request.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SongListResult
    implements Serializable
{

    public SongListResult()
    {
        songs = new ArrayList();
    }

    public String description;
    public String returnCode;
    public List songs;
    public String totalCount;
}
