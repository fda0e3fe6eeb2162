/*
 * Serializable record of a download's name, URL, tag, progress, paths, numeric status and message,
 * with no behaviour of its own.
 */
package com.iflytek.download.entity;

import java.io.Serializable;

public class DownloadRecord implements Serializable {
    public String name;

    public String url;

    public String tag;

    public double progress;

    public String path;

    public int status;

    public String message;

    public String localPath;
}
