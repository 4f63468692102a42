/*
 * Maps ProbeBean to the SQLite table PROBE_BEAN through greenDAO's AbstractDao: it creates and
 * drops the table, binds an entity into insert and update statements, and builds or refreshes
 * entities from a cursor. One column order, 0 to 19, links the Properties ordinals, the CREATE
 * TABLE list, the 1-based bind indexes and the cursor offsets, and all four must stay in step. On
 * insert a null id lets SQLite assign the row id, which updateKeyAfterInsert copies back into the
 * entity. Booleans are stored as 0 or 1, and only the four string fields and the id may be SQL
 * NULL.
 */
package com.cyrivio.haibosi.bbq.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// * DAO for table "PROBE_BEAN".
public class ProbeBeanDao extends AbstractDao<ProbeBean, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "PROBE_BEAN";


    // * Properties of entity ProbeBean.
    // * Can be used for QueryBuilder and for referencing column names.
    public static class Properties {
        /**
         * The first argument is the column ordinal used as the cursor offset, and the bind index
         * is that ordinal plus one. Id is the only primary key and maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceMac = new Property(1, String.class, "deviceMac", false, "DEVICE_MAC");
        public final static Property ProbeId = new Property(2, int.class, "probeId", false, "PROBE_ID");
        public final static Property ProbeName = new Property(3, String.class, "probeName", false, "PROBE_NAME");
        public final static Property ProbeColor = new Property(4, int.class, "probeColor", false, "PROBE_COLOR");
        public final static Property LastTemp = new Property(5, int.class, "lastTemp", false, "LAST_TEMP");
        public final static Property AlarmType = new Property(6, int.class, "alarmType", false, "ALARM_TYPE");
        public final static Property MaxTargetTemp = new Property(7, int.class, "maxTargetTemp", false, "MAX_TARGET_TEMP");
        public final static Property MinTargetTemp = new Property(8, int.class, "minTargetTemp", false, "MIN_TARGET_TEMP");
        public final static Property GrillTime = new Property(9, int.class, "grillTime", false, "GRILL_TIME");
        public final static Property CountDown = new Property(10, int.class, "countDown", false, "COUNT_DOWN");
        public final static Property IntervalAlarmTime = new Property(11, long.class, "intervalAlarmTime", false, "INTERVAL_ALARM_TIME");
        public final static Property AlarmInterval = new Property(12, int.class, "alarmInterval", false, "ALARM_INTERVAL");
        public final static Property MeatName = new Property(13, String.class, "meatName", false, "MEAT_NAME");
        public final static Property Taste = new Property(14, String.class, "taste", false, "TASTE");
        public final static Property MeatImgId = new Property(15, int.class, "meatImgId", false, "MEAT_IMG_ID");
        /**
         * Boolean properties are stored as INTEGER 0 or 1; bindValues writes them and readEntity
         * reads them back with getShort.
         */
        public final static Property IsReady = new Property(16, boolean.class, "isReady", false, "IS_READY");
        public final static Property IsAmbient = new Property(17, boolean.class, "isAmbient", false, "IS_AMBIENT");
        public final static Property GrillType = new Property(18, int.class, "grillType", false, "GRILL_TYPE");
        /**
         * Ordinal 19 is the last column, so a new column would take ordinal 20, bind index 21 and
         * cursor offset 19 + 1.
         */
        public final static Property ProbeType = new Property(19,int.class,"probeType",false,"PROBE_TYPE");
    }


    /**
     * Builds the DAO without a DaoSession; the other constructor passes one to the base class.
     */
    public ProbeBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is handed to AbstractDao unchanged.
     */
    public ProbeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // * Creates the underlying database table.
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing; with false,
        // SQLite reports an error because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column positions here are the Properties ordinals. The string columns allow NULL, and
        // every numeric and boolean column is NOT NULL, matching the primitive getters that always
        // bind a value.
        db.execSQL("CREATE TABLE " + constraint + "\"PROBE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_MAC\" TEXT," + // 1: deviceMac
                "\"PROBE_ID\" INTEGER NOT NULL ," + // 2: probeId
                "\"PROBE_NAME\" TEXT," + // 3: probeName
                "\"PROBE_COLOR\" INTEGER NOT NULL ," + // 4: probeColor
                "\"LAST_TEMP\" INTEGER NOT NULL ," + // 5: lastTemp
                "\"ALARM_TYPE\" INTEGER NOT NULL ," + // 6: alarmType
                "\"MAX_TARGET_TEMP\" INTEGER NOT NULL ," + // 7: maxTargetTemp
                "\"MIN_TARGET_TEMP\" INTEGER NOT NULL ," + // 8: minTargetTemp
                "\"GRILL_TIME\" INTEGER NOT NULL ," + // 9: grillTime
                "\"COUNT_DOWN\" INTEGER NOT NULL ," + // 10: countDown
                "\"INTERVAL_ALARM_TIME\" INTEGER NOT NULL ," + // 11: intervalAlarmTime
                "\"ALARM_INTERVAL\" INTEGER NOT NULL ," + // 12: alarmInterval
                "\"MEAT_NAME\" TEXT," + // 13: meatName
                "\"TASTE\" TEXT," + // 14: taste
                "\"MEAT_IMG_ID\" INTEGER NOT NULL ," + // 15: meatImgId
                "\"IS_READY\" INTEGER NOT NULL ," + // 16: isReady
                "\"IS_AMBIENT\" INTEGER NOT NULL ," + // 17: isAmbient
                "\"GRILL_TYPE\" INTEGER NOT NULL ," + // 18: grillType
                "\"PROBE_TYPE\" INTEGER NOT NULL );"); // 19: probeType
    }

    // * Drops the underlying database table.
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROBE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProbeBean entity) {
        // Clearing first matters because null strings are skipped below; without it, a value bound
        // for a previous entity could remain in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unsaved entity leaves slot 1 unbound (NULL), so the AUTOINCREMENT key picks the row
        // id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(2, deviceMac);
        }
        // Bind index equals ordinal plus one: probeId has ordinal 2 and binds at 3.
        stmt.bindLong(3, entity.getProbeId());
 
        String probeName = entity.getProbeName();
        if (probeName != null) {
            stmt.bindString(4, probeName);
        }
        stmt.bindLong(5, entity.getProbeColor());
        stmt.bindLong(6, entity.getLastTemp());
        stmt.bindLong(7, entity.getAlarmType());
        stmt.bindLong(8, entity.getMaxTargetTemp());
        stmt.bindLong(9, entity.getMinTargetTemp());
        stmt.bindLong(10, entity.getGrillTime());
        stmt.bindLong(11, entity.getCountDown());
        stmt.bindLong(12, entity.getIntervalAlarmTime());
        stmt.bindLong(13, entity.getAlarmInterval());
 
        String meatName = entity.getMeatName();
        if (meatName != null) {
            stmt.bindString(14, meatName);
        }
 
        String taste = entity.getTaste();
        if (taste != null) {
            stmt.bindString(15, taste);
        }
        stmt.bindLong(16, entity.getMeatImgId());
        // true binds 1 and false binds 0, the values readEntity tests with != 0.
        stmt.bindLong(17, entity.getIsReady() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsAmbient() ? 1L: 0L);
        stmt.bindLong(19, entity.getGrillType());
        stmt.bindLong(20, entity.getProbeType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProbeBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(2, deviceMac);
        }
        stmt.bindLong(3, entity.getProbeId());
 
        String probeName = entity.getProbeName();
        if (probeName != null) {
            stmt.bindString(4, probeName);
        }
        stmt.bindLong(5, entity.getProbeColor());
        stmt.bindLong(6, entity.getLastTemp());
        stmt.bindLong(7, entity.getAlarmType());
        stmt.bindLong(8, entity.getMaxTargetTemp());
        stmt.bindLong(9, entity.getMinTargetTemp());
        stmt.bindLong(10, entity.getGrillTime());
        stmt.bindLong(11, entity.getCountDown());
        stmt.bindLong(12, entity.getIntervalAlarmTime());
        stmt.bindLong(13, entity.getAlarmInterval());
 
        String meatName = entity.getMeatName();
        if (meatName != null) {
            stmt.bindString(14, meatName);
        }
 
        String taste = entity.getTaste();
        if (taste != null) {
            stmt.bindString(15, taste);
        }
        stmt.bindLong(16, entity.getMeatImgId());
        stmt.bindLong(17, entity.getIsReady() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsAmbient() ? 1L: 0L);
        stmt.bindLong(19, entity.getGrillType());
        stmt.bindLong(20, entity.getProbeType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; a NULL id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ProbeBean readEntity(Cursor cursor, int offset) {
        // Only the id and the four string columns are checked for NULL; the NOT NULL columns are
        // read directly with getInt, getLong or getShort.
        ProbeBean entity = new ProbeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceMac
            cursor.getInt(offset + 2), // probeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // probeName
            cursor.getInt(offset + 4), // probeColor
            cursor.getInt(offset + 5), // lastTemp
            cursor.getInt(offset + 6), // alarmType
            cursor.getInt(offset + 7), // maxTargetTemp
            cursor.getInt(offset + 8), // minTargetTemp
            cursor.getInt(offset + 9), // grillTime
            cursor.getInt(offset + 10), // countDown
            cursor.getLong(offset + 11), // intervalAlarmTime
            cursor.getInt(offset + 12), // alarmInterval
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // meatName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // taste
            cursor.getInt(offset + 15), // meatImgId
            cursor.getShort(offset + 16) != 0, // isReady
            cursor.getShort(offset + 17) != 0, // isAmbient
            cursor.getInt(offset + 18), // grillType
            cursor.getInt(offset + 19) // probeType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProbeBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProbeId(cursor.getInt(offset + 2));
        entity.setProbeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProbeColor(cursor.getInt(offset + 4));
        entity.setLastTemp(cursor.getInt(offset + 5));
        entity.setAlarmType(cursor.getInt(offset + 6));
        entity.setMaxTargetTemp(cursor.getInt(offset + 7));
        entity.setMinTargetTemp(cursor.getInt(offset + 8));
        entity.setGrillTime(cursor.getInt(offset + 9));
        entity.setCountDown(cursor.getInt(offset + 10));
        entity.setIntervalAlarmTime(cursor.getLong(offset + 11));
        entity.setAlarmInterval(cursor.getInt(offset + 12));
        entity.setMeatName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTaste(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMeatImgId(cursor.getInt(offset + 15));
        // Readiness is restored from the stored flag, not from any temperature decoding.
        entity.setIsReady(cursor.getShort(offset + 16) != 0);
        entity.setIsAmbient(cursor.getShort(offset + 17) != 0);
        entity.setGrillType(cursor.getInt(offset + 18));
        entity.setProbeType(cursor.getInt(offset + 19));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ProbeBean entity, long rowId) {
        // Copying the row id into the entity lets later updates and deletes find the row, and
        // hasKey then reports true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProbeBean entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProbeBean entity) {
        // True once the entity has been inserted or loaded; a new ProbeBean has a null id, so this
        // returns false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations on ProbeBean entities.
        return true;
    }
    
}
