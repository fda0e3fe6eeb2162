/*
 * Searches a bundled SQLite catalogue of songs and singers by name. The catalogue is the asset
 * resource.db, which ensureDatabase copies into the app's databases directory when no copy exists
 * there yet. Each search then opens that file, runs one LIKE query, maps the rows to entities and
 * closes the database. If opening reports corruption, openDatabase deletes the copy, copies the
 * asset again, blanks the stored singer and song create times, and retries once.
 */
package cn.weldabex.logic.findsong.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.text.TextUtils;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.http.request.entity.SingerEntity;
import com.iflytek.http.request.entity.SongEntity;
import com.iflytek.ihou.app.SongMode;
import com.iflytek.util.MusicLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 资源数据库
 */
public class ResourceDatabase {

    /**
     * Created by the first getInstance call. The context given then is kept, and later calls
     * ignore their argument.
     */
    private static ResourceDatabase instance = null;

    private String databaseDir = null;

    private Context context;

    private ResourceDatabase(Context context) {
        this.context = context;
        // The path is built from the package name; ensureDatabase creates the directory if it is
        // absent.
        databaseDir = "/data/data/" + context.getPackageName() + "/databases";
    }

    public static ResourceDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceDatabase(context);
        }
        return instance;
    }

    /**
     * Maps one SingResourceClient row to a SongEntity, putting FullResourceNo into resourceNo.
     * Only these six columns are read; other SongEntity fields keep their defaults.
     */
    private SongEntity readResourceEntity(Cursor item) {
        SongEntity entity = new SongEntity();
        int columnIndex = item.getColumnIndex("FullResourceNo");
        entity.resourceNo = item.getString(columnIndex);

        columnIndex = item.getColumnIndex("LiteResourceNo");
        entity.liteResourceNo = item.getString(columnIndex);

        columnIndex = item.getColumnIndex("ResourceName");
        entity.resourceName = item.getString(columnIndex);

        columnIndex = item.getColumnIndex("SingerName");
        entity.singerName = item.getString(columnIndex);

        columnIndex = item.getColumnIndex("SingerNo");
        entity.singerNo = item.getString(columnIndex);

        columnIndex = item.getColumnIndex("ResourceFirstLetter");
        entity.resourceFirstLetter = item.getString(columnIndex);
        return entity;
    }

    /**
     * Closes both streams only on success. On an exception the error is logged and the partly
     * written output file is deleted.
     */
    public static void copyStream(InputStream is, File outputFile) {
        try {
            OutputStream os = new FileOutputStream(outputFile);
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at end of stream. Each chunk of up to 8192 bytes is written with its
            // actual length, so a short last chunk is not padded.
            while (-1 != (length = is.read(buffer, 0, buffer.length))) {
                os.write(buffer, 0, length);
            }

            os.close();
            is.close();
        } catch (Exception e) {
            MusicLog.printLog("iHouPkClient", e);
            // Deleting the partial file makes ensureDatabase find no file and return false,
            // instead of handing back a truncated database.
            outputFile.delete();
        }
    }

    /**
     * Returns null on any failure other than corruption, and also when the retry after recopying
     * fails. Recovery always deletes and recopies resource.db, whatever dbFile is; both search
     * methods pass that same path.
     */
    private SQLiteDatabase openDatabase(String dbFile) {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(dbFile, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteDatabaseCorruptException e) {
            deleteFile(databaseDir + "/resource.db");

            // The file is now a fresh asset copy, so both create-time settings are blanked.
            ensureDatabase("resource");
            RunConfig.getInstance(null).setSingerDbCreateTime("");
            RunConfig.getInstance(null).setSongDbCreateTime("");

            try {
                db = SQLiteDatabase.openDatabase(dbFile, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (Exception ignore) {
            }
        } catch (Exception other) {
        }
        return db;
    }

    /**
     * True when the file does not exist afterwards, either because it was already absent or
     * because delete succeeded.
     */
    private boolean deleteFile(String path) {
        File file = new File(path);
        return file == null || !file.exists() || file.delete();
    }

    /**
     * Returns an empty list for an empty keyword or when the asset cannot be copied. Returns null
     * when the database cannot be opened or the query fails. The keyword is wrapped as %keyword%,
     * so it matches anywhere in ResourceName, and any % or _ inside it also acts as a LIKE
     * wildcard. With userOrKickhall 1, rows whose LiteResourceNo is empty or NULL are left out.
     * Results are ordered by ResourceFirstLetter.
     */
    public ArrayList searchResources(String keyword, int userOrKickhall) {
        ArrayList<SongEntity> result = new ArrayList<SongEntity>();
        if (TextUtils.isEmpty(keyword)) {
            return result;
        }
        String[] likeKeyword = new String[]{"%" + keyword + "%"};
        String dbFile = databaseDir + "/resource.db";
        if (ensureDatabase("resource")) {
            SQLiteDatabase db = openDatabase(dbFile);
            if (db == null) {
                return null;
            }

            Cursor cursor;
            try {
                if (1 == userOrKickhall) {
                    cursor = db.rawQuery("select * from SingResourceClient where ResourceName like ? and LiteResourceNo != ? order by ResourceFirstLetter", new String[]{"%" + keyword + "%", ""});
                } else {
                    cursor = db.rawQuery("select * from SingResourceClient where ResourceName like ? order by ResourceFirstLetter", new String[]{"%" + keyword + "%"});
                }
            } catch (Exception e) {
                db.close();
                return null;
            }
            while (cursor.moveToNext()) {
                SongEntity entity = readResourceEntity(cursor);
                result.add(entity);
            }
            cursor.close();
            db.close();
        }
        return result;
    }

    /**
     * Gives the same empty-list and null results as searchResources. SongMode.FULL_TYPE reads
     * select_singer_view; any other mode reads distinct singers from select_pkresource_view. Only
     * CHName and SingerNo are copied, into singerName and singerNo, and each entity keeps the
     * search text in keyword.
     */
    public ArrayList searchSingers(String singerName, SongMode mode) {
        ArrayList<SingerEntity> result = new ArrayList<SingerEntity>();
        if (TextUtils.isEmpty(singerName)) {
            return result;
        }
        String arg = "%" + singerName + "%";
        String[] parameter = new String[]{arg};
        String dbFile = databaseDir + "/resource.db";
        if (ensureDatabase("resource")) {
            SQLiteDatabase db = openDatabase(dbFile);
            if (db == null) {
                return null;
            }

            Cursor cursor;
            try {
                String sql;
                if (mode == SongMode.FULL_TYPE) {
                    sql = "select * from select_singer_view as s where s.CHName like ?";
                    cursor = db.rawQuery(sql, parameter);
                } else {
                    sql = "select distinct SingerNo,CHName,SingerNameLetter from select_pkresource_view where CHName like ?";
                    cursor = db.rawQuery(sql, parameter);
                }
            } catch (Exception e) {
                db.close();
                return null;
            }

            while (cursor.moveToNext()) {
                SingerEntity entity = new SingerEntity();
                int columnIndex = cursor.getColumnIndex("CHName");
                entity.singerName = cursor.getString(columnIndex);

                columnIndex = cursor.getColumnIndex("SingerNo");
                entity.singerNo = cursor.getString(columnIndex);
                entity.keyword = singerName;
                result.add(entity);
            }
            cursor.close();
            db.close();
        }
        return result;
    }

    /**
     * Returns true when the file already exists, even if it is stale or corrupt. Returns false
     * when the asset cannot be opened or copied.
     */
    public boolean ensureDatabase(String fileName) {
        // copy db from assets folder if it does not exist yet.
        File path = new File(databaseDir);
        if (!path.exists()) {
            path.mkdirs();
        }

        // For fileName "resource", this is databaseDir plus /resource.db, copied from the asset of
        // the same name.
        String dbName = databaseDir + "/" + fileName + ".db";
        File dbFile = new File(dbName);
        if (!dbFile.exists()) {
            try {
                AssetManager am = context.getResources().getAssets();
                InputStream is = am.open(fileName + ".db");
                copyStream(is, dbFile);
                // copyStream swallows its errors and deletes the output, so the file's existence
                // is the only sign the copy worked.
                if (!dbFile.exists()) {
                    return false;
                }
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }
}
