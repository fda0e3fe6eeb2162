/*
 * Startup singleton that opens the shared database once through DatabaseHelper. Opening a new file
 * makes SQLite run onCreate and build the tables.
 */
package cn.weldabex.framework.db;

import android.content.Context;

/**
 * 应用启动时初始化数据库
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private Context context;

    private DatabaseManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DatabaseManager get(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    /**
     * 打开数据库，首次打开时建表
     */
    public void init() {
        DatabaseHelper.getInstance(context).getDatabase();
    }
}
