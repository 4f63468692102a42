/*
 * Maps TempBean entities to rows of the TEMP_BEAN table for greenDAO. It creates and drops the
 * table, binds an entity's fields into insert or update statements, and rebuilds entities from
 * cursor rows. The position of each field is fixed by the Properties ordinals: column index in the
 * SQL, bind index minus one, and cursor offset all follow that order. After an insert the
 * generated row id is written back onto the entity.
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
 * The key type is Long, and a null id means the entity has not been stored yet.
 */
public class TempBeanDao extends AbstractDao<TempBean, Long> {

    public static final String TABLENAME = "TEMP_BEAN";

    public static class Properties {
        /**
         * Each ordinal is the column's position in CREATE TABLE and its offset in readEntity; bind
         * indexes are the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProbeId = new Property(1, int.class, "probeId", false, "PROBE_ID");
        public final static Property RecordId = new Property(2, long.class, "recordId", false, "RECORD_ID");
        public final static Property ProbeTemp = new Property(3, int.class, "probeTemp", false, "PROBE_TEMP");
        public final static Property RecordTime = new Property(4, long.class, "recordTime", false, "RECORD_TIME");
        public final static Property DeviceMac = new Property(5, String.class, "deviceMac", false, "DEVICE_MAC");
    }


    public TempBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TempBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id column autoincrements. DEVICE_MAC is the only column without NOT NULL, matching
        // the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMP_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROBE_ID\" INTEGER NOT NULL ," + // 1: probeId
                "\"RECORD_ID\" INTEGER NOT NULL ," + // 2: recordId
                "\"PROBE_TEMP\" INTEGER NOT NULL ," + // 3: probeTemp
                "\"RECORD_TIME\" INTEGER NOT NULL ," + // 4: recordTime
                "\"DEVICE_MAC\" TEXT);"); // 5: deviceMac
    }
    
    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMP_BEAN\"";
        db.execSQL(sql);
    }
    
    @Override
    protected final void bindValues(DatabaseStatement stmt, TempBean entity) {
        // Clearing first matters because the statement is reused: a skipped null id or deviceMac
        // is then bound as SQL NULL instead of keeping the previous entity's value. A NULL _id
        // lets SQLite assign the row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProbeId());
        stmt.bindLong(3, entity.getRecordId());
        stmt.bindLong(4, entity.getProbeTemp());
        stmt.bindLong(5, entity.getRecordTime());
 
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(6, deviceMac);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TempBean entity) {
        // Same binding as the DatabaseStatement overload, for the Android SQLiteStatement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProbeId());
        stmt.bindLong(3, entity.getRecordId());
        stmt.bindLong(4, entity.getProbeTemp());
        stmt.bindLong(5, entity.getRecordTime());
 
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(6, deviceMac);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at the given offset, or null when that column is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public TempBean readEntity(Cursor cursor, int offset) {
        // Only the two nullable columns are checked with isNull. The rest are NOT NULL and are
        // read directly, with getInt used for the int fields.
        TempBean entity = new TempBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // probeId
            cursor.getLong(offset + 2), // recordId
            cursor.getInt(offset + 3), // probeTemp
            cursor.getLong(offset + 4), // recordTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // deviceMac
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TempBean entity, int offset) {
        // Refills an existing entity in place with the same offsets as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProbeId(cursor.getInt(offset + 1));
        entity.setRecordId(cursor.getLong(offset + 2));
        entity.setProbeTemp(cursor.getInt(offset + 3));
        entity.setRecordTime(cursor.getLong(offset + 4));
        entity.setDeviceMac(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TempBean entity, long rowId) {
        // Storing the row id lets later updates and deletes of this same object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TempBean entity) {
        // A null entity yields a null key here rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TempBean entity) {
        // Unlike getKey, this does not check for a null entity and dereferences it directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to issue updates for existing rows of this table.
        return true;
    }
    
}
