/*
 * Holds one download's source URL, target names and path, retry and timing state, and ring or song
 * metadata. One constructor takes a URL and a full path; another builds fileName and baseName from
 * the URL, an id and an optional preferred name, then joins saveDir and fileName into filePath.
 * Both chain to the saveDir constructor, so every instance starts with state "1".
 */
package com.iflytek.download.entity;

import com.iflytek.util.Util;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
    /**
     * Static and not final, so one limit is shared by every download.
     */
    public static int maxRetries = 3;

    public String url;

    public String fileName;

    public String filePath;

    public String dataFileName;

    public String baseName;

    public boolean resumable = true;

    public int retryCount = 0;

    public long startTime = 0;

    public long endTime = 0;

    public double progress = 0;

    public String tag = "";

    public String ringId;

    public String ringName;

    public String ringUrl;

    public String title;

    public String author;

    public String coverUrl;

    public String state;

    public String extra = "";

    public String saveDir;

    public String resourceId;

    public String resourceNo;

    public String songId;

    public String singerName;

    public DownloadInfo(String saveDir) {
        this.saveDir = saveDir;
        // The state is kept as text; every new record starts as "1".
        state = String.valueOf(1);
    }

    public DownloadInfo(String url, String filePath) {
        this("");
        // Each literal plus sign becomes %20, so a+b.mp3 turns into a%20b.mp3; saveDir is empty
        // here and filePath is used as given.
        this.url = url.replaceAll("\\+", "%20");
        this.filePath = filePath;
    }

    /**
     * Example with typeParameter false: if getFileNameByUrl yields song.mp3, retId is 42 and there
     * is no preferred name, then baseName is 42, fileName is 42.mp3, dataFileName is
     * 42.mp3.ihoudata and filePath is saveDir followed by 42.mp3.
     */
    public DownloadInfo(String url, boolean typeParameter, String retId, String preferredFilename, String saveDir) {
        this(saveDir);
        int index;
        this.url = url;

        String tempStr = "";

        String savedFileName;
        // Taken from the URL as passed in, before plus signs are replaced.
        savedFileName = Util.getFileNameByUrl(url);

        this.url = this.url.replaceAll("\\+", "%20");
        // With typeParameter true, the preferred name, or else the URL's file name, is used
        // unchanged, and baseName drops only the last extension, so a.b.mp3 gives a.b.
        if (typeParameter) {
            if (preferredFilename != null && !preferredFilename.equals("")) {
                this.fileName = preferredFilename;
            } else {
                this.fileName = savedFileName;
            }
            index = this.fileName.lastIndexOf(".");
            if (index == -1) {
                this.baseName = tempStr + this.fileName;
            } else {
                this.baseName = tempStr + this.fileName.substring(0, index);
            }
        } else {
            // Otherwise baseName is retId, and the URL's extension, if there is one, is appended
            // to the preferred name or to retId; without an extension fileName gets none.
            index = savedFileName.lastIndexOf(".");
            if (index == -1) {
                if (preferredFilename != null && !preferredFilename.equals("")) {
                    this.fileName = preferredFilename;
                } else {
                    this.fileName = retId;
                }
                this.baseName = tempStr + retId;
            } else {
                this.baseName = tempStr + retId;
                if (preferredFilename != null && !preferredFilename.equals("")) {
                    this.fileName = preferredFilename;
                    this.fileName += savedFileName.substring(index);
                } else {
                    this.fileName = retId + savedFileName.substring(index);
                }
            }
        }

        dataFileName = this.fileName + ".ihoudata";
        // No separator is inserted, so saveDir must end with one for the file to land inside it.
        this.filePath = saveDir + this.fileName;
    }
}
