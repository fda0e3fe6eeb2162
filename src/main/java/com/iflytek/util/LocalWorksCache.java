/*
 * Keeps files in a disk cache directory named LocalWorksCache, each stored under the disk hash of
 * its key plus the source file's extension. moveToCache renames a source file into that directory,
 * and getCacheFile finds it again by filename prefix. trim deletes the oldest files once the count
 * reaches the limit. The static methods do the work; the instance methods forward to them with the
 * stored Context.
 */
package com.iflytek.util;

import android.content.Context;

import com.iflytek.util.imagefetcher.ImageCache;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

public class LocalWorksCache {
    public static final String CacheDir = "LocalWorksCache";
    /**
     * Because trim starts deleting when the count reaches 100, at most 99 files remain after it
     * runs.
     */
    public static final int CahceFileMaxCount = 100;
    private Context mContext;
    
    public LocalWorksCache(Context context) {
        this.mContext = context;
    }
    
    public static final File getCacheFile(Context context, final String key) {
        File targetFile = null;
        File cacheDir = ImageCache.getDiskCacheDir(context, CacheDir);
        if (cacheDir.exists()) {
            File[] files = cacheDir.listFiles(new FilenameFilter() {
                
                @Override
                public boolean accept(File dir, String filename) {
                    // Matching on the prefix lets the lookup ignore whatever extension moveToCache
                    // appended to the hashed key.
                    return filename.startsWith(ImageCache.hashKeyForDisk(key));
                }
            });
            
            if (files != null && files.length > 0) {
                // If several files share the prefix, the first in listFiles order is used, and
                // that order is not specified.
                File tmpFile = files[0];
                if (tmpFile.exists() && tmpFile.isFile()) {
                    targetFile = tmpFile;
                }
            }
        }
        return targetFile;
    }
    
    public static final void moveToCache(Context context, String key, String source) {
        File cacheDir = ImageCache.getDiskCacheDir(context, CacheDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        
        File sourceFile = new File(source);
        String [] fileName = FileUtil.splitFileName(sourceFile.getName());
        // The target name is the hashed key plus the dotted extension, e.g. source "take1.m4a"
        // gives hash + ".m4a"; a source name without a dot gets no extension.
        File targetFile = new File(cacheDir.getAbsolutePath(), ImageCache.hashKeyForDisk(key) + fileName[1]);
        // A missing source, or one that is a directory, leaves the cache unchanged.
        if (sourceFile.exists() && sourceFile.isFile()) {
            sourceFile.renameTo(targetFile);
        }
    }
    
    public static final void trim(Context context) {
    File cacheDir = ImageCache.getDiskCacheDir(context, CacheDir);
        
        if (cacheDir.exists()) {
            File[] files = cacheDir.listFiles();
            if (files != null && files.length >= CahceFileMaxCount) {
                Arrays.sort(files, new Comparator<File>() {
                    
                    @Override
                    public int compare(File arg0, File arg1) {
                        // Sorts oldest first by modification time, so the loop below deletes from
                        // the front.
                        return (arg0.lastModified() > arg1.lastModified() ? 1
                                : (arg0.lastModified() < arg1.lastModified() ? -1 : 0));
                    }
                });
                
                // Deletes count - 100 + 1 files, e.g. with 103 files the 4 oldest are removed and
                // 99 remain.
                for (int i = 0; i < files.length - CahceFileMaxCount + 1; i++) {
                    files[i].delete();
                }
            }
        }
    }
    
    /**
     * 获取key对应文件缓存，没有返回null 
     * @param key
     * @return File 文件路径
     */
    public File getCacheFile(String key) {
        return getCacheFile(mContext, key);
    }
    /**
     * 将source表示文件移动到key缓存位置
     * @param key 缓存键
     * @param source 源文件路径
     */
    public void moveToCache(String key, String source) {
        moveToCache(mContext, key, source);
    }
    
    public void trim() {
        trim(mContext);
    }
}
