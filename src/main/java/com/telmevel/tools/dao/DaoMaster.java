/*
 * Connects greenDAO to an Android SQLite database at schema version 1. The constructor wraps the
 * database and registers FavDao, and each newSession call builds a DaoSession from that database
 * and the inherited daoConfigMap. DevOpenHelper opens a named database file at the same version
 * and builds the FAV table when the file is first created.
 */
package com.telmevel.tools.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of schema version 1: knows FavDao and opens sessions on one database.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        // Must run before any newSession call, because sessions are built from daoConfigMap.
        registerDaoClass(FavDao.class);
    }

    @Override
    public DaoSession newSession() {
        return newSession(IdentityScopeType.Session);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the FAV table when the database file is new.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passing false leaves out IF NOT EXISTS, which is fine because onCreate runs only for
            // a new file.
            FavDao.createTable(db, false);
        }
    }
}
