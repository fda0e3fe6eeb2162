/*
 * Serializable playlist with id, play URL, title, cover and artist; the untyped songs list starts
 * empty, so songs can be added without a null check.
 */
package com.iflytek.http.request.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlaylistInfo implements Serializable
{
    public String id;
    public String playUrl;
    public String title;
    public String coverUrl;
    public String artist;

    public List songs = new ArrayList();

}
