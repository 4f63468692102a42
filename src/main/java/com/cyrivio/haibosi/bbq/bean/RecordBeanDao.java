/*
 * greenDAO accessor that stores RecordBean objects in the RECORD_BEAN table. createTable and
 * dropTable manage the schema. bindValues flattens an entity into statement parameters 1 to 23,
 * and both readEntity methods rebuild one from cursor columns offset+0 to offset+22. One column
 * order is shared by four places: the Properties ordinals, the CREATE TABLE text, the bind
 * positions (each ordinal plus one) and the cursor reads. Adding or moving a field means changing
 * all four together. After an insert, updateKeyAfterInsert copies the new row id into the entity,
 * which is what getKey and hasKey then report.
 */
package com.cyrivio.haibosi.bbq.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RecordBeanDao extends AbstractDao<RecordBean, Long> {

    /**
     * createTable and dropTable spell this table name out in their own SQL rather than using this
     * constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "RECORD_BEAN";

    /**
     * Properties of entity RecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used as the cursor offset in readEntity; the
         * bind position is that ordinal plus one. Only Id is flagged as the primary key, and its
         * column is named _id rather than following the upper-case pattern.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GrillType = new Property(1, int.class, "grillType", false, "GRILL_TYPE");
        public final static Property MeatName = new Property(2, String.class, "meatName", false, "MEAT_NAME");
        public final static Property Taste = new Property(3, String.class, "taste", false, "TASTE");
        public final static Property MeatImgId = new Property(4, int.class, "meatImgId", false, "MEAT_IMG_ID");
        public final static Property ProbeName = new Property(5, String.class, "probeName", false, "PROBE_NAME");
        public final static Property Favorite = new Property(6, int.class, "favorite", false, "FAVORITE");
        public final static Property StartTime = new Property(7, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(8, long.class, "endTime", false, "END_TIME");
        public final static Property AlarmType = new Property(9, int.class, "alarmType", false, "ALARM_TYPE");
        public final static Property ProbeId = new Property(10, int.class, "probeId", false, "PROBE_ID");
        public final static Property Finish = new Property(11, int.class, "finish", false, "FINISH");
        public final static Property ProbeColor = new Property(12, int.class, "probeColor", false, "PROBE_COLOR");
        public final static Property CurrentTemp = new Property(13, int.class, "currentTemp", false, "CURRENT_TEMP");
        public final static Property IsSelected = new Property(14, boolean.class, "isSelected", false, "IS_SELECTED");
        public final static Property DeviceMac = new Property(15, String.class, "deviceMac", false, "DEVICE_MAC");
        public final static Property DeviceName = new Property(16, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property MaxTargetTemp = new Property(17, int.class, "maxTargetTemp", false, "MAX_TARGET_TEMP");
        public final static Property MinTargetTemp = new Property(18, int.class, "minTargetTemp", false, "MIN_TARGET_TEMP");
        public final static Property CountDown = new Property(19, int.class, "countDown", false, "COUNT_DOWN");
        public final static Property GrillTime = new Property(20, int.class, "grillTime", false, "GRILL_TIME");
        public final static Property IsAmbient = new Property(21, boolean.class, "isAmbient", false, "IS_AMBIENT");
        public final static Property FoodPhotoMark = new Property(22, String.class, "foodPhotoMark", false, "FOOD_PHOTO_MARK");
    }


    /**
     * Passes the configuration straight to AbstractDao, without a session.
     */
    public RecordBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the one-argument constructor, but also hands the session to AbstractDao.
     */
    public RecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing. With false, SQLite rejects the second CREATE TABLE with an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id and the TEXT columns accept NULL. Every column backing a primitive int, long or
        // boolean field is NOT NULL, and booleans are stored as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GRILL_TYPE\" INTEGER NOT NULL ," + // 1: grillType
                "\"MEAT_NAME\" TEXT," + // 2: meatName
                "\"TASTE\" TEXT," + // 3: taste
                "\"MEAT_IMG_ID\" INTEGER NOT NULL ," + // 4: meatImgId
                "\"PROBE_NAME\" TEXT," + // 5: probeName
                "\"FAVORITE\" INTEGER NOT NULL ," + // 6: favorite
                "\"START_TIME\" INTEGER NOT NULL ," + // 7: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 8: endTime
                "\"ALARM_TYPE\" INTEGER NOT NULL ," + // 9: alarmType
                "\"PROBE_ID\" INTEGER NOT NULL ," + // 10: probeId
                "\"FINISH\" INTEGER NOT NULL ," + // 11: finish
                "\"PROBE_COLOR\" INTEGER NOT NULL ," + // 12: probeColor
                "\"CURRENT_TEMP\" INTEGER NOT NULL ," + // 13: currentTemp
                "\"IS_SELECTED\" INTEGER NOT NULL ," + // 14: isSelected
                "\"DEVICE_MAC\" TEXT," + // 15: deviceMac
                "\"DEVICE_NAME\" TEXT," + // 16: deviceName
                "\"MAX_TARGET_TEMP\" INTEGER NOT NULL ," + // 17: maxTargetTemp
                "\"MIN_TARGET_TEMP\" INTEGER NOT NULL ," + // 18: minTargetTemp
                "\"COUNT_DOWN\" INTEGER NOT NULL ," + // 19: countDown
                "\"GRILL_TIME\" INTEGER NOT NULL ," + // 20: grillTime
                "\"IS_AMBIENT\" INTEGER NOT NULL ," + // 21: isAmbient
                "\"FOOD_PHOTO_MARK\" TEXT);"); // 22: foodPhotoMark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordBean entity) {
        // Compiled statements are reused between entities. Clearing first resets every parameter
        // to NULL, so a null string or id that is skipped below stores NULL rather than the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound key stays NULL, which makes the INTEGER PRIMARY KEY AUTOINCREMENT column take
        // a fresh row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind positions are 1-based and sit one above the Properties ordinal. For example,
        // grillType has ordinal 1 and binds at position 2, while foodPhotoMark has ordinal 22 and
        // binds at 23.
        stmt.bindLong(2, entity.getGrillType());
 
        String meatName = entity.getMeatName();
        if (meatName != null) {
            stmt.bindString(3, meatName);
        }
 
        String taste = entity.getTaste();
        if (taste != null) {
            stmt.bindString(4, taste);
        }
        stmt.bindLong(5, entity.getMeatImgId());
 
        String probeName = entity.getProbeName();
        if (probeName != null) {
            stmt.bindString(6, probeName);
        }
        stmt.bindLong(7, entity.getFavorite());
        stmt.bindLong(8, entity.getStartTime());
        stmt.bindLong(9, entity.getEndTime());
        stmt.bindLong(10, entity.getAlarmType());
        stmt.bindLong(11, entity.getProbeId());
        stmt.bindLong(12, entity.getFinish());
        stmt.bindLong(13, entity.getProbeColor());
        stmt.bindLong(14, entity.getCurrentTemp());
        // The boolean becomes 1L or 0L. readEntity turns it back into a boolean with getShort(...)
        // != 0.
        stmt.bindLong(15, entity.getIsSelected() ? 1L: 0L);
 
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(16, deviceMac);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(17, deviceName);
        }
        stmt.bindLong(18, entity.getMaxTargetTemp());
        stmt.bindLong(19, entity.getMinTargetTemp());
        stmt.bindLong(20, entity.getCountDown());
        stmt.bindLong(21, entity.getGrillTime());
        stmt.bindLong(22, entity.getIsAmbient() ? 1L: 0L);
 
        String foodPhotoMark = entity.getFoodPhotoMark();
        if (foodPhotoMark != null) {
            stmt.bindString(23, foodPhotoMark);
        }
    }

    /**
     * Line-for-line copy of the DatabaseStatement overload for the raw SQLiteStatement path. Any
     * change to one binding must be repeated in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGrillType());
 
        String meatName = entity.getMeatName();
        if (meatName != null) {
            stmt.bindString(3, meatName);
        }
 
        String taste = entity.getTaste();
        if (taste != null) {
            stmt.bindString(4, taste);
        }
        stmt.bindLong(5, entity.getMeatImgId());
 
        String probeName = entity.getProbeName();
        if (probeName != null) {
            stmt.bindString(6, probeName);
        }
        stmt.bindLong(7, entity.getFavorite());
        stmt.bindLong(8, entity.getStartTime());
        stmt.bindLong(9, entity.getEndTime());
        stmt.bindLong(10, entity.getAlarmType());
        stmt.bindLong(11, entity.getProbeId());
        stmt.bindLong(12, entity.getFinish());
        stmt.bindLong(13, entity.getProbeColor());
        stmt.bindLong(14, entity.getCurrentTemp());
        stmt.bindLong(15, entity.getIsSelected() ? 1L: 0L);
 
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(16, deviceMac);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(17, deviceName);
        }
        stmt.bindLong(18, entity.getMaxTargetTemp());
        stmt.bindLong(19, entity.getMinTargetTemp());
        stmt.bindLong(20, entity.getCountDown());
        stmt.bindLong(21, entity.getGrillTime());
        stmt.bindLong(22, entity.getIsAmbient() ? 1L: 0L);
 
        String foodPhotoMark = entity.getFoodPhotoMark();
        if (foodPhotoMark != null) {
            stmt.bindString(23, foodPhotoMark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, returning null when that column is SQL
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override    
    public RecordBean readEntity(Cursor cursor, int offset) {
        // Column k of the entity is read at offset+k. This lets the entity's columns start
        // anywhere in a wider cursor: with offset 5, for instance, foodPhotoMark is read from
        // column 27. String and id columns are checked with isNull so SQL NULL becomes Java null.
        // Primitive columns are read directly because the schema declares them NOT NULL.
        RecordBean entity = new RecordBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // grillType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // meatName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // taste
            cursor.getInt(offset + 4), // meatImgId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // probeName
            cursor.getInt(offset + 6), // favorite
            cursor.getLong(offset + 7), // startTime
            cursor.getLong(offset + 8), // endTime
            cursor.getInt(offset + 9), // alarmType
            cursor.getInt(offset + 10), // probeId
            cursor.getInt(offset + 11), // finish
            cursor.getInt(offset + 12), // probeColor
            cursor.getInt(offset + 13), // currentTemp
            cursor.getShort(offset + 14) != 0, // isSelected
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // deviceMac
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // deviceName
            cursor.getInt(offset + 17), // maxTargetTemp
            cursor.getInt(offset + 18), // minTargetTemp
            cursor.getInt(offset + 19), // countDown
            cursor.getInt(offset + 20), // grillTime
            cursor.getShort(offset + 21) != 0, // isAmbient
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // foodPhotoMark
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecordBean entity, int offset) {
        // Uses the same offset+k mapping as the constructor-based overload. It overwrites every
        // field of the given instance in place, including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGrillType(cursor.getInt(offset + 1));
        entity.setMeatName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTaste(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMeatImgId(cursor.getInt(offset + 4));
        entity.setProbeName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFavorite(cursor.getInt(offset + 6));
        entity.setStartTime(cursor.getLong(offset + 7));
        entity.setEndTime(cursor.getLong(offset + 8));
        entity.setAlarmType(cursor.getInt(offset + 9));
        entity.setProbeId(cursor.getInt(offset + 10));
        entity.setFinish(cursor.getInt(offset + 11));
        entity.setProbeColor(cursor.getInt(offset + 12));
        entity.setCurrentTemp(cursor.getInt(offset + 13));
        entity.setIsSelected(cursor.getShort(offset + 14) != 0);
        entity.setDeviceMac(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDeviceName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMaxTargetTemp(cursor.getInt(offset + 17));
        entity.setMinTargetTemp(cursor.getInt(offset + 18));
        entity.setCountDown(cursor.getInt(offset + 19));
        entity.setGrillTime(cursor.getInt(offset + 20));
        entity.setIsAmbient(cursor.getShort(offset + 21) != 0);
        entity.setFoodPhotoMark(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RecordBean entity, long rowId) {
        // rowId is the value SQLite assigned on insert. Storing it back means a later getKey or
        // hasKey on the same object sees the saved row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RecordBean entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RecordBean entity) {
        // Unlike getKey, this dereferences the entity without a null check, so a null argument
        // throws NullPointerException. A null id means the entity has no row yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that stored RecordBean rows may be changed by update
        // calls.
        return true;
    }
    

}
