/*
 * Serializable song entry whose fields are read one for one as strings from a fastjson object with
 * camel-case keys.
 */
package com.iflytek.http.request.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class SongInfo implements Serializable
{
    public String singer;
    public String imageUrl;
    public String name;
    public String id;
    public String boardId;
    public String voteNum;
    public String orderNum;
    public String fileUrl;
    public String keyId;
    public String type;

    /**
     * getString returns null for an absent key, so missing data leaves that field null rather than
     * failing, and counts such as voteNum stay strings. jsonObject must not be null, and no other
     * constructor exists.
     */
    public SongInfo(JSONObject jsonObject)
    {
        singer = jsonObject.getString("singerName");
        imageUrl = jsonObject.getString("songImgUrl");
        name = jsonObject.getString("songName");
        id = jsonObject.getString("songId");
        boardId = jsonObject.getString("boardId");
        voteNum = jsonObject.getString("voteNum");
        orderNum = jsonObject.getString("orderNum");
        fileUrl = jsonObject.getString("songFileUrl");
        keyId = jsonObject.getString("keyId");
        type = jsonObject.getString("songType");
    }
}
