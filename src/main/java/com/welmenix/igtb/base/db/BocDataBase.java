/*
 * Lazily builds one Room database file, bocphone.db, for the process and returns it from
 * getInstance, using the application from BaseApplication as the context.
 */
package com.welmenix.igtb.base.db;

import android.app.Application;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;

import com.welmenix.igtb.base.BaseApplication;

public abstract class BocDataBase extends RoomDatabase {
    private static volatile BocDataBase dataBase;

    /**
     * Double-checked locking: the outer check skips the lock once the database is built, and the
     * inner check stops two racing threads from both building one; volatile makes the finished
     * instance visible to other threads.
     */
    private static void init(Application application) {
        if (dataBase != null) {
            return;
        }
        synchronized (BocDataBase.class) {
            if (dataBase != null) {
                return;
            }
            // When no matching migration exists, Room drops and recreates the tables instead of
            // failing, and queries are allowed on the main thread.
            Builder<BocDataBase> builder = Room.databaseBuilder(application, BocDataBase.class, "bocphone.db")
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries();
            builder = addMigrations(builder);
            dataBase = builder.build();
        }
    }

    private static Builder<BocDataBase> addMigrations(Builder<BocDataBase> builder) {
        Migration migration01 = new Migration(0, 1) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
            }
        };

        return builder;
    }

    public static BocDataBase getInstance() {
        init(BaseApplication.getInstance());
        return dataBase;
    }
}
