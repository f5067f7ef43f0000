/*
 * Maps the Fav entity to the FAV table: creates and drops the table, binds entity fields into
 * insert and update statements, and rebuilds entities from cursor rows. The column order is fixed
 * by the Properties ordinals, the CREATE TABLE column list, bind positions (ordinal + 1) and
 * cursor offsets (ordinal); all of them must change together.
 */
package com.telmevel.tools.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telmevel.tools.model.fav.Fav;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FAV".
*/
public class FavDao extends AbstractDao<Fav, Long> {

    public static final String TABLENAME = "FAV";

    /**
     * Properties of entity Fav.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column "_id"; the other columns use upper-case
         * names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Width = new Property(1, long.class, "width", false, "WIDTH");
        public final static Property Height = new Property(2, long.class, "height", false, "HEIGHT");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property Ctime = new Property(4, java.util.Date.class, "ctime", false, "CTIME");
    }


    public FavDao(DaoConfig config) {
        super(config);
    }
    
    public FavDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" as INTEGER PRIMARY KEY is SQLite's rowid, so a row inserted without an id gets one
        // assigned. PATH is UNIQUE, so inserting a second Fav with the same path fails with a
        // constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"FAV\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WIDTH\" INTEGER NOT NULL ," + // 1: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 2: height
                "\"PATH\" TEXT NOT NULL UNIQUE ," + // 3: path
                "\"CTIME\" INTEGER NOT NULL );"); // 4: ctime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAV\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Fav entity) {
        // Clearing first matters because the statement is reused: when id is null, slot 1 must go
        // back to NULL so SQLite assigns a new rowid instead of reusing the previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWidth());
        stmt.bindLong(3, entity.getHeight());
        stmt.bindString(4, entity.getPath());
        // ctime is stored as epoch milliseconds, e.g. 1.5 seconds after the epoch is stored as
        // 1500. A null ctime throws here, and the column is NOT NULL.
        stmt.bindLong(5, entity.getCtime().getTime());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Fav entity) {
        // Same binding as the DatabaseStatement overload, applied to a plain Android
        // SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWidth());
        stmt.bindLong(3, entity.getHeight());
        stmt.bindString(4, entity.getPath());
        stmt.bindLong(5, entity.getCtime().getTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, which is not 0 when the
        // row also holds other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Fav readEntity(Cursor cursor, int offset) {
        // Builds a new Fav from five consecutive columns starting at offset. CTIME milliseconds
        // are turned back into a Date.
        Fav entity = new Fav( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // width
            cursor.getLong(offset + 2), // height
            cursor.getString(offset + 3), // path
            new java.util.Date(cursor.getLong(offset + 4)) // ctime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Fav entity, int offset) {
        // Overwrites every field of an existing Fav in place, reading the same columns as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWidth(cursor.getLong(offset + 1));
        entity.setHeight(cursor.getLong(offset + 2));
        entity.setPath(cursor.getString(offset + 3));
        entity.setCtime(new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Fav entity, long rowId) {
        // Puts the rowid SQLite assigned into the entity, so a Fav inserted without an id gets
        // one.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Fav entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Fav entity) {
        // Unlike getKey, this does not check for null and throws on a null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
