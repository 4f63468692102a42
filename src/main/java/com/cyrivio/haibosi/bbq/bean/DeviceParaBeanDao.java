/*
 * Maps DeviceParaBean objects to rows of the DEVICE_PARA_BEAN SQLite table for greenDAO's
 * AbstractDao, which calls these methods when it builds and reads rows. createTable and dropTable
 * run raw SQL. bindValues fills an insert or update statement by column position, and the
 * readEntity methods rebuild a bean from a cursor starting at a column offset. The key methods
 * hand greenDAO the row id, and updateKeyAfterInsert writes that id back into the bean after an
 * insert. The column order is the same in Properties, the CREATE statement, the binds and the
 * reads, so a change to one must be made in all of them.
 */
package com.cyrivio.haibosi.bbq.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_PARA_BEAN".
 */
public class DeviceParaBeanDao extends AbstractDao<DeviceParaBean, Long> {

    public static final String TABLENAME = "DEVICE_PARA_BEAN";

    /**
     * Properties of entity DeviceParaBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to SQLite's _id column; each ordinal is the cursor
         * offset and one less than the bind position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DevId = new Property(1, String.class, "devId", false, "DEV_ID");
        /**
         * colorMark is a primitive int, so its column is NOT NULL and it is bound and read without
         * a null check.
         */
        public final static Property ColorMark = new Property(2, int.class, "colorMark", false, "COLOR_MARK");
        public final static Property PhotoMark = new Property(3, String.class, "photoMark", false, "PHOTO_MARK");
    }


    public DeviceParaBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceParaBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so a call on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_PARA_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEV_ID\" TEXT," + // 1: devId
                "\"COLOR_MARK\" INTEGER NOT NULL ," + // 2: colorMark
                "\"PHOTO_MARK\" TEXT);"); // 3: photoMark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_PARA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceParaBean entity) {
        // Clearing first leaves the parameter of any null field unbound, and SQLite stores that as
        // NULL; a null id therefore lets AUTOINCREMENT pick the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(2, devId);
        }
        stmt.bindLong(3, entity.getColorMark());
 
        String photoMark = entity.getPhotoMark();
        if (photoMark != null) {
            stmt.bindString(4, photoMark);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw SQLiteStatement; the two
     * overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceParaBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(2, devId);
        }
        stmt.bindLong(3, entity.getColorMark());
 
        String photoMark = entity.getPhotoMark();
        if (photoMark != null) {
            stmt.bindString(4, photoMark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null rather than 0, so a row without a key can be told apart
        // from key 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeviceParaBean readEntity(Cursor cursor, int offset) {
        DeviceParaBean entity = new DeviceParaBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // devId
            cursor.getInt(offset + 2), // colorMark
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // photoMark
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceParaBean entity, int offset) {
        // Fills an existing bean in place, using the same offsets as the constructing readEntity
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDevId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColorMark(cursor.getInt(offset + 2));
        entity.setPhotoMark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeviceParaBean entity, long rowId) {
        // The SQLite row id is the AUTOINCREMENT primary key, so it becomes the bean's id and is
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeviceParaBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceParaBean entity) {
        // Unlike getKey, there is no null check on entity, so passing null throws a
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for these beans.
        return true;
    }
    
}
