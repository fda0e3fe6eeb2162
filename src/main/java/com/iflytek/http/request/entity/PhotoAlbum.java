/*
 * Serializable album response with counts, cover and description held as strings and a list of
 * PhotoImage entries. mergePhotos grows the list with photos from another album whose ids are not
 * yet present, and the getters turn the string counts into ints through NumberConverter.
 */
package com.iflytek.http.request.entity;

import com.iflytek.http.request.xml.ReturnStatus;
import com.iflytek.util.NumberConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbum extends ReturnStatus implements Serializable
{
    public String totalCount;
    public String pageSize;
    public String coverUrl;
    public String description;

    public List photos = new ArrayList();

    public int getPageSize()
    {
        return NumberConverter.String2Int(pageSize, 20);
    }

    /**
     * Does nothing when album or its list is null. Ids are compared ignoring case, so "A1" and
     * "a1" count as one photo; every id involved must be non-null.
     */
    public void mergePhotos(PhotoAlbum album)
    {
        if (null == album || null == album.photos)
            return;

        List<PhotoImage> temp = new ArrayList<PhotoImage>();

        for (PhotoImage np : (List<PhotoImage>) album.photos)
        {
            boolean exist = false;

            for (PhotoImage op : (List<PhotoImage>) photos)
            {
                // Only photos already held are checked, so two entries with the same id inside the
                // incoming album are both added.
                if (op.id.equalsIgnoreCase(np.id))
                {
                    exist = true;
                    break;
                }
            }

            if (false == exist)
                temp.add(np);
        }

        // New photos are gathered first and appended at the end, which keeps the existing order
        // and stops the inner loop from seeing the list grow.
        photos.addAll(temp);
    }

    public int getTotalCount()
    {
        return NumberConverter.String2Int(totalCount, (null == photos) ? 0 : photos.size());
    }
}
