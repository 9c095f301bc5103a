/*
 * Opens igtb_mobile_database.db at version 12 through SQLiteOpenHelper and keeps the writable
 * handle in a static field that getDatabase returns and BaseAppDao reads. On a fresh install,
 * onCreate marks the install as new, runs the new-install step and stamps the version. A
 * BocMobileDB must be constructed before any BaseAppDao, or getDatabase returns null.
 */
package com.welmenix.igtb.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BocMobileDB extends SQLiteOpenHelper {

    // DB version
    private static final int DATABASE_VERSION = 12;

    // DB name
    private static final String DATABASE_NAME = "igtb_mobile_database.db";
    private static SQLiteDatabase database;
    private Context mContext;
    private int currentVersion;
    private boolean isNewInstall;

    public BocMobileDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // getWritableDatabase can run onCreate before it returns, so mContext is still unset
        // inside onCreate.
        database = getWritableDatabase();
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.currentVersion = db.getVersion();
        if (this.currentVersion == 0) {
            this.isNewInstall = true;
        }

        initDatabase(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void initDatabase(SQLiteDatabase db) {
        // Set before initAdvertise because the BaseAppDao it creates reads getDatabase in its
        // constructor.
        database = db;
        if (this.isNewInstall) {
            initAdvertise();
            currentVersion++;
        }
        db.setVersion(DATABASE_VERSION);
    }

    /**
     * 新安装时的初始化，当前不执行任何SQL
     * */
    private void initAdvertise() {
        BaseAppDao dao = new BaseAppDao() {
            @Override
            public synchronized void execSQL(String sql) {
            }
        };
        String sqlCreadAd = "";
        dao.execSQL(sqlCreadAd);
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    public static void deleteDatabase(Context context) {
        context.deleteDatabase(DATABASE_NAME);
    }
}
