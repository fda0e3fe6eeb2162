/*
 * Singleton that reads singers and songs from a SQLite file, resource.db, kept in the app's
 * databases folder. ensureDatabase copies the file from assets when it is missing, and every query
 * method calls it first. Each query then opens the database, maps cursor rows to entities, and
 * closes the cursor and database. On a corrupt file, openDatabase deletes it, copies it again from
 * assets, clears the stored creation times in RunConfig, and retries once. The query methods
 * return null when the file or query fails, and a list, possibly empty, otherwise.
 */
package com.iflytek.ihou.live.control;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.http.request.entity.SingerEntity;
import com.iflytek.http.request.entity.SongEntity;
import com.iflytek.ihou.app.SongMode;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SongDatabase
{
  private Context context;

  private String databasePath = null;

  private static SongDatabase instance = null;

  private SongDatabase(Context context)
  {
    this.context = context;
    // All database files live under /data/data/<package>/databases.
    databasePath = "/data/data/" + this.context.getPackageName() + "/databases";

  }

  /**
   * Only the Context from the first call is kept, and contexts passed in later calls are ignored.
   */
  public static SongDatabase getInstance(Context context)
  {
    initInstance(context);
    return instance;
  }

  /**
   * Copies the stream into the file in 8 KB chunks and closes both on success. A failure is
   * logged and the partial file is deleted, which can leave the input stream still open.
   */
  public static void copyStream(InputStream inStream, File file)
  {
    try
    {
      OutputStream fs = new FileOutputStream(file);

      int byteread = 0;
      byte[] buffer = new byte[8 * 1024];

      // read returns up to 8 KB per call and -1 at end of stream, and only the bytes actually read
      // are written.
      while ((byteread = inStream.read(buffer, 0, 8 * 1024)) != -1)
      {
        fs.write(buffer, 0, byteread);
      }
      fs.close();
      inStream.close();
    } catch (Exception e)
    {
      MusicLog.printLog("iHouPkClient", e);
      file.delete();
    }
  }

  private static void initInstance(Context context)
  {
    if (instance == null)
    {
      instance = new SongDatabase(context);
    }
  }

  private boolean needsCopy(String databaseName)
  {
    String path = this.databasePath + "/" + databaseName + ".db";
    File f = new File(path);
    return !f.exists();
  }

  private boolean deleteFile(String path)
  {
    // A missing file counts as already deleted and returns true.
    File file = new File(path);
    if (file == null || !file.exists())
    {
      return true;
    }
    return file.delete();
  }

  private SQLiteDatabase openDatabase(String path)
  {
    SQLiteDatabase db = null;
    try
    {
      // With these flags the file is opened read-write, without localized collators.
      db = android.database.sqlite.SQLiteDatabase
          .openDatabase(path, null,
              android.database.sqlite.SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    } catch (SQLiteDatabaseCorruptException ex)
    {
      // Recovery always targets resource.db whatever path was given; every caller here passes that
      // same path.
      deleteFile((this.databasePath + "/resource.db"));
      ensureDatabase("resource");

      // 重置db创建时间为初始化时间
      RunConfig.getInstance((Context) null).setSingerDbCreateTime("");
      RunConfig.getInstance((Context) null).setSongDbCreateTime("");

      // If the second open also fails, the error is swallowed and null is returned.
      try
      {
        db = SQLiteDatabase.openDatabase(path, null,
            SQLiteDatabase.NO_LOCALIZED_COLLATORS);
      } catch (Exception e)
      {
      }
    } catch (Exception e)
    {
    }

    return db;
  }

  public List querySongs(String singerNo, int songMode)
  {
    String path = this.databasePath + "/resource.db";

    if (this.ensureDatabase("resource"))
    {
      List resources = new ArrayList();
      SQLiteDatabase database = openDatabase(path);
      if (database != null)
      {
        Cursor cursor;
        try
        {
          // Mode 1 keeps only rows whose LiteResourceNo is not an empty string. A NULL value also
          // fails this SQL comparison, so those rows are dropped too.
          if (songMode == 1)
          {
            cursor = database.rawQuery("select * from SingResourceClient"
                + " where SingerNo= ? and LiteResourceNo != ?"
                + " order by ResourceFirstLetter", new String[] { singerNo, "" });
          } else
          {
            cursor = database.rawQuery("select * from SingResourceClient"
                + " where SingerNo= ?" + " order by ResourceFirstLetter",
                new String[] { singerNo });
          }
        } catch (Exception ex)
        {
          // A failed query returns null, as opposed to an empty list for no matches.
          database.close();
          return null;
        }

        // Columns are read by position (0 to 3, then 5 and 6, skipping 4), so this mapping depends
        // on the table's column order.
        while (cursor.moveToNext())
        {
          SongEntity song = new SongEntity();
          song.resourceNo = cursor.getString(0);
          song.resourceKey = cursor.getString(1);
          song.singerName = cursor.getString(2);
          song.resourceName = cursor.getString(3);
          song.liteResourceNo = cursor.getString(5);
          song.sortLetter = cursor.getString(6);
          song.indexLetter = song.sortLetter;
          // Rows without a resourceKey are left out of the result.
          if (!StringUtil.isNullOrEmpty(song.resourceKey))
          {
            resources.add(song);
          }
        }
        cursor.close();
        database.close();
        return resources;
      }
    }
    return null;
  }

  public List querySingers(String singerType, SongMode songMode)
  {
    String path = this.databasePath + "/resource.db";
    if (this.ensureDatabase("resource"))
    {
      List singers = new ArrayList();
      SQLiteDatabase database = openDatabase(path);
      if (database != null)
      {
        Cursor cursor = null;
        try
        {
          // FULL_TYPE reads every singer of the type from a view. Other modes return distinct
          // singers from the pk-resource view instead.
          if (songMode == SongMode.FULL_TYPE)
          {
            cursor = database.rawQuery("select * from select_singer_view as s "
                + "where s.SingerType = ?", new String[] { singerType });
          } else
          {
            cursor = database
                .rawQuery(
                    "select distinct SingerNo,CHName,SingerNameLetter from select_pkresource_view "
                        + "where SingerType = ?", new String[] { singerType });
          }
        } catch (Exception ex)
        {
          database.close();
          ex.printStackTrace();
          return null;
        }

        while (cursor.moveToNext())
        {
          SingerEntity singer = new SingerEntity();
          // Columns are looked up by name, so the same mapping works for both queries' column
          // sets.
          singer.name = cursor.getString(cursor.getColumnIndex("CHName"));

          singer.singerNo = cursor.getString(cursor.getColumnIndex("SingerNo"));
          singer.nameLetter = cursor.getString(cursor
              .getColumnIndex("SingerNameLetter"));
          // A "~" initial is shown as "#".
          if ("~".equals(singer.nameLetter))
          {
            singer.nameLetter = "#";
          }
          singers.add(singer);
        }
        cursor.close();
        database.close();
        return singers;
      }
    }
    return null;
  }

  /**
   * Creates the folder first, then copies the asset only when the .db file is missing. Returns
   * false when opening or copying the asset fails.
   */
  public boolean ensureDatabase(String databaseName)
  {
    File f = new File(this.databasePath);
    if (!f.exists())
    {
      f.mkdirs();
    }

    String path = this.databasePath + "/" + databaseName + ".db";

    f = new File(path);
    // needsCopy checks the same .db file for existence, so the asset is copied only when that file
    // is absent.
    if (!f.exists() || this.needsCopy(databaseName))
    {
      try
      {
        f.delete();
        AssetManager assetManager = context.getResources().getAssets();
        InputStream inStream = assetManager.open(databaseName + ".db");

        copyStream(inStream, f);
        // copyStream swallows its own errors and deletes the partial file, so whether the file
        // exists is the only sign that the copy succeeded.
        if (!f.exists())
        {
          return false;
        }
      } catch (IOException e)
      {
        e.printStackTrace();
        return false;
      }

    }
    return true;
  }

  /**
   * Overwrites destName.db with the contents of the source file and returns true only after a full
   * copy.
   */
  public boolean copyDatabase(String source, String destName)
  {
    boolean ret = false;
    FileInputStream inStream = null;
    FileOutputStream fs = null;
    try
    {
      inStream = new FileInputStream(source);
      String destPath = this.databasePath + "/" + destName + ".db";
      File dest = new File(destPath);
      // File.delete returns false when the file is missing, so only an existing destination
      // database gets replaced. The finally block still closes the source stream that was already
      // opened.
      if (!dest.delete())
      {
        return false;
      }
      fs = new FileOutputStream(dest);

      int byteread = 0;
      byte[] buffer = new byte[8 * 1024];

      while ((byteread = inStream.read(buffer, 0, 8 * 1024)) != -1)
      {
        fs.write(buffer, 0, byteread);
      }
      fs.close();
      // Nulling each stream after closing it keeps the finally block from closing it a second
      // time.
      fs = null;
      inStream.close();
      inStream = null;
      ret = true;
    } catch (Exception e)
    {
      e.printStackTrace();
    } finally
    {
      if (null != inStream)
      {
        try
        {
          inStream.close();
        } catch (Exception ex)
        {
        }
      }
      if (null != fs)
      {
        try
        {
          fs.close();
        } catch (Exception ex)
        {
        }
      }
    }
    return ret;
  }

  public List searchSingers(String chName)
  {
    List singers = new ArrayList();
    String[] selectionArgs = new String[1];
    // Wrapping the name in % matches singers whose name contains it anywhere. For example, "Li"
    // matches "%Li%".
    selectionArgs[0] = "%" + chName + "%";
    String path = this.databasePath + "/resource.db";

    if (this.ensureDatabase("resource"))
    {
      SQLiteDatabase database = openDatabase(path);
      if (database != null)
      {
        Cursor cursor;
        try
        {
          cursor = database
              .rawQuery("select * from SingerClient where CHName like ?",
                  selectionArgs);
        } catch (Exception ex)
        {
          database.close();
          return null;
        }

        while (cursor.moveToNext())
        {
          SingerEntity singer = new SingerEntity();
          singer.name = cursor.getString(1);
          singer.singerNo = cursor.getString(0);
          // The searchKey makes SingerListAdapter show one search header above these rows instead
          // of letter headers.
          singer.searchKey = chName;
          singers.add(singer);
        }
        cursor.close();
        database.close();
        return singers;
      }
    }
    return null;
  }

  public List searchSongs(String resourceName)
  {
    List singers = new ArrayList();
    String[] selectionArgs = new String[1];
    selectionArgs[0] = "%" + resourceName + "%";
    String path = this.databasePath + "/resource.db";

    if (this.ensureDatabase("resource"))
    {
      SQLiteDatabase database = openDatabase(path);
      if (database != null)
      {
        // Unlike the other query methods, this one has no catch around rawQuery, so a query
        // exception reaches the caller.
        Cursor cursor = database.rawQuery(
            "select * from SingResourceClient "
                + "where ResourceName like ?", selectionArgs);
        while (cursor.moveToNext())
        {
          SongEntity song = new SongEntity();
          song.resourceNo = cursor.getString(0);
          // Column 2 is read as the singer name here, as querySongs does.
          song.singerName = cursor.getString(2);
          song.resourceName = cursor.getString(3);
          // The search term is kept on each song that matches it.
          song.searchKey = resourceName;
          singers.add(song);
        }
        cursor.close();
        database.close();
        return singers;
      }
    }
    return null;
  }
}
