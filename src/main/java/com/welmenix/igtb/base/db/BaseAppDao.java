/*
 * Forwards raw SQL writes and queries to the SQLite handle that BocMobileDB holds when the DAO is
 * constructed; synchronized only serializes calls made through the same DAO object.
 */
package com.welmenix.igtb.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BaseAppDao {
    protected SQLiteDatabase db;

    public BaseAppDao() {
        this.db = BocMobileDB.getDatabase();
    }

    public synchronized void execSQL(String sql) {
        this.db.execSQL(sql);
    }

    public synchronized void execSQL(String sql, Object[] bindArgs) {
        this.db.execSQL(sql, bindArgs);
    }

    /**
     * 查询
     *
     * @param sql
     * @param selectionArgs
     * @return
     */
    public synchronized Cursor query(String sql, String[] selectionArgs) {
        return this.db.rawQuery(sql, selectionArgs);
    }
}
