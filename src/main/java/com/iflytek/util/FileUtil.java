/*
 * Static helpers that split a path into name and extension by searching for the last separator or
 * dot; none of them touch the file system.
 */
package com.iflytek.util;

import java.io.File;

public class FileUtil {
    
    private FileUtil() {
    }
    
    public static final String getFileName(String filePath) {
        String fileName = filePath;
        // Uses the platform separator, so "a/b/c.txt" gives "c.txt" where that is "/", and a path
        // without one comes back unchanged.
        int index = filePath.lastIndexOf(File.separator);
        if (index >= 0) {
            fileName = filePath.substring(index + 1, filePath.length());
        }
        return fileName;
    }
    
    public static final String getFileNameWithoutExt(String filePath) {
        return getNoExtFileName(getFileName(filePath));
    }
    
    public static final String getNoExtFileName(String fileName) {
        String newFileName = fileName;
        // Cuts at the last dot: "a.tar.gz" becomes "a.tar", and ".rc" becomes an empty string.
        int index = fileName.lastIndexOf(".");
        if (index >= 0) {
            newFileName = fileName.substring(0, index);
        }
        return newFileName;
    }
    
    /**
     * Returns base and dotted extension, e.g. "song.mp3" gives "song" and ".mp3"; null or blank
     * input gives two empty strings.
     */
    public static final String[] splitFileName(String filePath) {
        String[] names = new String[] { "", "" };
        if (!StringUtil.isNullOrWhiteSpace(filePath)) {
            int index = filePath.lastIndexOf(".");
            if (index >= 0 && index < filePath.length()) {
                names[0] = filePath.substring(0, index);
                names[1] = filePath.substring(index);
            } else {
                names[0] = filePath;
            }
        }
        return names;
    }
}
