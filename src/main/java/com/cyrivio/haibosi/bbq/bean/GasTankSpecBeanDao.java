/*
 * Maps GasTankSpecBean objects to rows of the GAS_TANK_SPEC_BEAN SQLite table for greenDAO's
 * AbstractDao, which drives every method here. createTable and dropTable run raw SQL. bindValues
 * writes a bean into a prepared statement by 1-based position, and the readEntity methods read a
 * cursor row back by 0-based offset. After an insert, the new row id is written back into the bean
 * through updateKeyAfterInsert. The bean's selected field has no column, so it is neither stored
 * nor read back.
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
 * DAO for table "GAS_TANK_SPEC_BEAN".
 */
public class GasTankSpecBeanDao extends AbstractDao<GasTankSpecBean, Long> {

    public static final String TABLENAME = "GAS_TANK_SPEC_BEAN";

    /**
     * Properties of entity GasTankSpecBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the _id primary key; ordinals 0 to 4 are both the cursor offsets and the
         * bind positions minus one, and they must match the CREATE column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SpecName = new Property(1, String.class, "specName", false, "SPEC_NAME");
        /**
         * The two float weights are primitives, so their REAL columns are NOT NULL and they are
         * never checked for null.
         */
        public final static Property PropaneKg = new Property(2, float.class, "propaneKg", false, "PROPANE_KG");
        public final static Property TareWeight = new Property(3, float.class, "tareWeight", false, "TARE_WEIGHT");
        public final static Property PropaneVolume = new Property(4, String.class, "propaneVolume", false, "PROPANE_VOLUME");
    }


    public GasTankSpecBeanDao(DaoConfig config) {
        super(config);
    }
    
    public GasTankSpecBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so creating the table again does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GAS_TANK_SPEC_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SPEC_NAME\" TEXT," + // 1: specName
                "\"PROPANE_KG\" REAL NOT NULL ," + // 2: propaneKg
                "\"TARE_WEIGHT\" REAL NOT NULL ," + // 3: tareWeight
                "\"PROPANE_VOLUME\" TEXT);"); // 4: propaneVolume
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAS_TANK_SPEC_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GasTankSpecBean entity) {
        // Bindings are cleared so a null id, name or volume leaves its slot unbound; SQLite stores
        // it as NULL, and a NULL _id gets the next AUTOINCREMENT value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String specName = entity.getSpecName();
        if (specName != null) {
            stmt.bindString(2, specName);
        }
        // Floats are widened to double for the REAL column; for example, 11.3f is stored as its
        // exact double value and getFloat narrows it back to 11.3f.
        stmt.bindDouble(3, entity.getPropaneKg());
        stmt.bindDouble(4, entity.getTareWeight());
 
        String propaneVolume = entity.getPropaneVolume();
        if (propaneVolume != null) {
            stmt.bindString(5, propaneVolume);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for a raw SQLiteStatement; both must bind the same
     * positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GasTankSpecBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String specName = entity.getSpecName();
        if (specName != null) {
            stmt.bindString(2, specName);
        }
        stmt.bindDouble(3, entity.getPropaneKg());
        stmt.bindDouble(4, entity.getTareWeight());
 
        String propaneVolume = entity.getPropaneVolume();
        if (propaneVolume != null) {
            stmt.bindString(5, propaneVolume);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GasTankSpecBean readEntity(Cursor cursor, int offset) {
        // The five-argument constructor leaves selected at 0, so every bean read from the table
        // starts unselected.
        GasTankSpecBean entity = new GasTankSpecBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // specName
            cursor.getFloat(offset + 2), // propaneKg
            cursor.getFloat(offset + 3), // tareWeight
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // propaneVolume
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GasTankSpecBean entity, int offset) {
        // Fills an existing bean in place with the same offsets; selected is left untouched here.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSpecName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPropaneKg(cursor.getFloat(offset + 2));
        entity.setTareWeight(cursor.getFloat(offset + 3));
        entity.setPropaneVolume(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GasTankSpecBean entity, long rowId) {
        // The row id returned by the insert is the AUTOINCREMENT key, so it is copied into the
        // bean and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GasTankSpecBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GasTankSpecBean entity) {
        // Throws a NullPointerException for a null entity, where getKey returns null instead.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows greenDAO to update existing rows of this table.
        return true;
    }
    
}
