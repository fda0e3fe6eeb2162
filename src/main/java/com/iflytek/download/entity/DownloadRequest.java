/*
 * A DownloadInfo created only through the constructor that derives the file and base names from
 * the URL, id and preferred name, and places the file under saveDir.
 */
package com.iflytek.download.entity;

import java.io.Serializable;

public class DownloadRequest extends DownloadInfo implements Serializable {

    public DownloadRequest(final boolean isRingDiy, final String url, final boolean typeParameter, final String retId,
            final String preferredFilename, final String saveDir) {
        super(url, typeParameter, retId, preferredFilename, saveDir);

    }
}
