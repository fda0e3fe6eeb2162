/*
 * Serializable photo entry with source and small image URLs, an id and a description, tied to the
 * album passed at construction.
 */
package com.iflytek.http.request.entity;

import java.io.Serializable;

public class PhotoImage implements Serializable
{
    public String urlSource;
    public String id;
    public String urlSmall;
    public String description;

    /**
     * Owning album, fixed once set; as a Serializable field it is written out along with the
     * photo.
     */
    final PhotoAlbum album;

    public PhotoImage(PhotoAlbum album)
    {
        this.album = album;
    }

    @Override
    public String toString()
    {
        return "PhotoImage [mPhotosUrlSource=" + urlSource + ", mPhotosId=" + id + ", mPhotosUrlSmall="
                + urlSmall + ", mPhotosDescription=" + description + "]";
    }
}
