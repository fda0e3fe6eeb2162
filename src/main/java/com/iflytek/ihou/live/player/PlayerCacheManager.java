/*
 * Picks how a song URL should be played: from a cached local file, from the network, or from the
 * network while writing a cache file. The cache file is named by the MD5 of the URL inside the
 * audio directory. A cached copy counts only if its size and stored Last-Modified match the
 * server's current response headers. saveLastModified records those values in cache.cfg under the
 * same MD5 key. Before caching, ensureCacheSpace may delete cached files to get 2 MB free.
 */
package com.iflytek.ihou.live.player;

import com.iflytek.ihou.app.AppDirectories;
import com.iflytek.ihou.live.request.UrlFetcher;
import com.iflytek.util.MD5Helper;
import com.iflytek.util.PropertyHelper;
import com.iflytek.util.Util;

import java.io.File;
import java.util.List;
import java.util.Map;

public class PlayerCacheManager
{
  private static PlayerCacheManager instance;
  private static final String cacheDir = AppDirectories.AUDIO_DIR;
  private static final String cacheConfigPath = AppDirectories.ROOT_DIR + "cache.cfg";


  /**
   * Created lazily on first call, with no locking.
   */
  public static PlayerCacheManager getInstance()
  {
    if (instance == null)
    {
      instance = new PlayerCacheManager();
    }
    return instance;
  }

  /**
   * Returns false if no Last-Modified was saved, the file is empty or the headers cannot be
   * fetched. A missing Content-Length gives 0, which never equals a positive file length. A
   * non-numeric Content-Length makes parseLong throw out of this method. Example: a 3145728-byte
   * file, a Content-Length of "3145728" and the same Last-Modified string give true.
   */
  private boolean isCacheValid(String songUrl, String md5Name, String tempFilePath)
  {
    PropertyHelper helper = new PropertyHelper();
    helper.setSavePath(cacheConfigPath);
    helper.load();
    String oldLastModified = helper.getStringProperty(md5Name);
    if (oldLastModified == null || oldLastModified.trim().length() == 0)
    {
      return false;
    }
    File file = new File(tempFilePath);
    long len = file.length();
    if (len <= 0)
    {
      return false;
    }
    Map<String, List<String>> headers = UrlFetcher.fetchHeaders(songUrl);
    if (headers == null)
    {
      return false;
    }
    List<String> lens = headers.get("Content-Length");
    long newLen = 0;
    if (lens != null && lens.size() > 0)
    {
      newLen = Long.parseLong(lens.get(0));
    }
    String newLastModified = "";
    List<String> lastModifieds = headers.get("Last-Modified");
    if (lastModifieds != null && lastModifieds.size() > 0)
    {
      newLastModified = lastModifieds.get(0);
    }
    if (len == newLen && oldLastModified.equals(newLastModified))
    {

      return true;
    }
    return false;
  }

  /**
   * Needs 2097152 bytes free. Files are deleted in listFiles order, and only successful deletions
   * count. Example: with 1500000 bytes free, deleting 300000 leaves the total at 1800000, and
   * deleting 400000 more reaches 2200000, so it returns true. It returns false if the folder is
   * missing or empty, or if deleting everything is still not enough.
   */
  private boolean ensureCacheSpace()
  {
    long space = Util.getSdCardAvailableSize();
    if (space < 1024 * 1024 * 2)
    {
      File dir = new File(cacheDir);
      File[] files = dir.listFiles();
      long releaseSize = 0;

      if (files != null && files.length > 0)
      {
        for (File file : files)
        {
          long len = file.length();
          if (file.delete())
          {
            releaseSize += len;
          }
          if (space + releaseSize >= 1024 * 1024 * 2)
          {
            return true;
          }
        }
      }
      return false;
    }
    return true;
  }

  public PlayStrategy getPlayStrategy(String songUrl)
  {
    PlayStrategy playStrategy = new PlayStrategy();
    // Without a usable SD card the strategy is network only and cachePath stays null.
    if (!Util.checkSDCardStatus())
    {
      playStrategy.playType = PlayType.Play_Network;
    }
    else
    {
      AppDirectories.getInstance().createDirs();
      String md5Name = MD5Helper.md5Encode(songUrl);
      String tempFilePath = cacheDir + md5Name;
      boolean isExist = Util.isFileExists(tempFilePath);
      if (isExist)
      {
        boolean isValid = isCacheValid(songUrl, md5Name, tempFilePath);
        if (isValid)
        {
          playStrategy.playType = PlayType.Play_Local;
          playStrategy.cachePath = tempFilePath;
        }
        else
        {
          // A stale or invalid cache is handled like a missing one: the file is cached again if
          // there is space, otherwise the song is streamed only.
          if (!ensureCacheSpace())
          {
            playStrategy.playType = PlayType.Play_Network;
          }
          else
          {
            playStrategy.playType = PlayType.Play_Network_And_Cache;
            playStrategy.cachePath = tempFilePath;
          }
        }
      }
      else
      {
        if (!ensureCacheSpace())
        {
          playStrategy.playType = PlayType.Play_Network;
        }
        else
        {
          playStrategy.playType = PlayType.Play_Network_And_Cache;
          playStrategy.cachePath = tempFilePath;
        }
      }
    }
    return playStrategy;
  }

  /**
   * Inner, non-static class, so each instance is tied to a manager; a field left unset stays null.
   */
  public class PlayStrategy
  {
    public PlayerCacheManager.PlayType playType;
    public String cachePath;
  }

  /**
   * Loads the whole property file before saving, so entries for other songs are kept. Until this
   * runs for a URL, isCacheValid rejects its cache.
   */
  public void saveLastModified(String songUrl, String lastModified)
  {
    String md5Name = MD5Helper.md5Encode(songUrl);
    PropertyHelper helper = new PropertyHelper();
    helper.setSavePath(cacheConfigPath);
    helper.load();
    helper.putStringProperty(md5Name, lastModified);
    helper.save();
  }

  /**
   * getPlayStrategy never assigns Play_Type_Unknow.
   */
  public static enum PlayType
  {
    Play_Type_Unknow,
    Play_Local,
    Play_Network,
    Play_Network_And_Cache;
  }

  /**
   * Builds the path the same way getPlayStrategy does, so a file written here is found on the next
   * check.
   */
  public String getCacheFilePath(String songUrl)
  {
    String md5Name = MD5Helper.md5Encode(songUrl);
    String tempFilePath = cacheDir + md5Name;
    return tempFilePath;
  }
}
