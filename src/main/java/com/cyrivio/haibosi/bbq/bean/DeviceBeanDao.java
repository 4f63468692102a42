/*
 * Maps DeviceBean objects to rows of the DEVICE_BEAN SQLite table for the greenDAO AbstractDao
 * base class, keyed by the Long id in the _id column. Four views of the same 23 columns must stay
 * aligned: Properties ordinals 0 to 22, the column order in createTable, bind positions 1 to 23 in
 * both bindValues overloads, and cursor offsets +0 to +22 in both readEntity methods. Writing goes
 * from entity getters through bindValues into a statement; reading goes from a cursor into the
 * full DeviceBean constructor, or into setters on an existing instance. Nullable object fields
 * become SQL NULL by being left unbound, booleans travel as 1 or 0, and dates as epoch
 * milliseconds.
 */
package com.cyrivio.haibosi.bbq.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Key type is Long, matching DeviceBean.id; a null key marks an entity that has not been inserted
 * yet.
 */
public class DeviceBeanDao extends AbstractDao<DeviceBean, Long> {

    public static final String TABLENAME = "DEVICE_BEAN";

    /**
     * Properties of entity DeviceBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key and maps to _id; each property's first argument is
         * its ordinal, which equals its cursor offset in readEntity and is one less than its bind
         * position, e.g. DeviceName ordinal 1 binds at 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceName = new Property(1, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DeviceType = new Property(2, int.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property Selected = new Property(3, int.class, "selected", false, "SELECTED");
        public final static Property DeviceMac = new Property(4, String.class, "deviceMac", false, "DEVICE_MAC");
        public final static Property DeviceId = new Property(5, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Battery = new Property(6, int.class, "battery", false, "BATTERY");
        public final static Property Unit = new Property(7, String.class, "unit", false, "UNIT");
        public final static Property Version = new Property(8, String.class, "version", false, "VERSION");
        public final static Property ProbeNumber = new Property(9, int.class, "probeNumber", false, "PROBE_NUMBER");
        public final static Property IfAmbient = new Property(10, int.class, "ifAmbient", false, "IF_AMBIENT");
        public final static Property FunctionType = new Property(11, int.class, "functionType", false, "FUNCTION_TYPE");
        public final static Property AlarmInterval = new Property(12, int.class, "alarmInterval", false, "ALARM_INTERVAL");
        /**
         * Declared boolean.class but stored in an INTEGER column as 1 or 0.
         */
        public final static Property AlarmSound = new Property(13, boolean.class, "alarmSound", false, "ALARM_SOUND");
        public final static Property PowerFlag = new Property(14, int.class, "powerFlag", false, "POWER_FLAG");
        public final static Property Weight = new Property(15, int.class, "weight", false, "WEIGHT");
        /**
         * Kept as an INTEGER of milliseconds and, unlike the primitive columns, allowed to be
         * NULL.
         */
        public final static Property GasTankStartTime = new Property(16, Date.class, "gasTankStartTime", false, "GAS_TANK_START_TIME");
        public final static Property GtsId = new Property(17, long.class, "gtsId", false, "GTS_ID");
        public final static Property WeightUnit = new Property(18, int.class, "weightUnit", false, "WEIGHT_UNIT");
        public final static Property UpdateTimestamp = new Property(19, long.class, "updateTimestamp", false, "UPDATE_TIMESTAMP");
        public final static Property WeightViewType = new Property(20, int.class, "weightViewType", false, "WEIGHT_VIEW_TYPE");
        public final static Property ProbeId = new Property(21, int.class, "probeId", false, "PROBE_ID");
        public final static Property CompanyCode = new Property(22, String.class, "companyCode", false, "COMPANY_CODE");
    }


    /**
     * Both constructors hand configuration to AbstractDao; the second also attaches the owning
     * session.
     */
    public DeviceBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns while String, Date and id columns allow NULL; _id
        // is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert without an id gets one from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_NAME\" TEXT," + // 1: deviceName
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 2: deviceType
                "\"SELECTED\" INTEGER NOT NULL ," + // 3: selected
                "\"DEVICE_MAC\" TEXT," + // 4: deviceMac
                "\"DEVICE_ID\" TEXT," + // 5: deviceId
                "\"BATTERY\" INTEGER NOT NULL ," + // 6: battery
                "\"UNIT\" TEXT," + // 7: unit
                "\"VERSION\" TEXT," + // 8: version
                "\"PROBE_NUMBER\" INTEGER NOT NULL ," + // 9: probeNumber
                "\"IF_AMBIENT\" INTEGER NOT NULL ," + // 10: ifAmbient
                "\"FUNCTION_TYPE\" INTEGER NOT NULL ," + // 11: functionType
                "\"ALARM_INTERVAL\" INTEGER NOT NULL ," + // 12: alarmInterval
                "\"ALARM_SOUND\" INTEGER NOT NULL ," + // 13: alarmSound
                "\"POWER_FLAG\" INTEGER NOT NULL ," + // 14: powerFlag
                "\"WEIGHT\" INTEGER NOT NULL ," + // 15: weight
                "\"GAS_TANK_START_TIME\" INTEGER," + // 16: gasTankStartTime
                "\"GTS_ID\" INTEGER NOT NULL ," + // 17: gtsId
                "\"WEIGHT_UNIT\" INTEGER NOT NULL ," + // 18: weightUnit
                "\"UPDATE_TIMESTAMP\" INTEGER NOT NULL ," + // 19: updateTimestamp
                "\"WEIGHT_VIEW_TYPE\" INTEGER NOT NULL ," + // 20: weightViewType
                "\"PROBE_ID\" INTEGER NOT NULL ," + // 21: probeId
                "\"COMPANY_CODE\" TEXT);"); // 22: companyCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a missing table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceBean entity) {
        // Clearing first matters because the null checks below skip binding: a skipped slot must
        // end up NULL, not hold a value from an earlier binding on the same statement.
        stmt.clearBindings();
 
        // A null id leaves position 1 as NULL, which lets AUTOINCREMENT choose the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }
        // Primitive ints are always bound, so these columns meet their NOT NULL constraint;
        // positions are the property ordinal plus one, e.g. DeviceType ordinal 2 binds at 3.
        stmt.bindLong(3, entity.getDeviceType());
        stmt.bindLong(4, entity.getSelected());
 
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(5, deviceMac);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(6, deviceId);
        }
        stmt.bindLong(7, entity.getBattery());
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(8, unit);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(9, version);
        }
        stmt.bindLong(10, entity.getProbeNumber());
        stmt.bindLong(11, entity.getIfAmbient());
        stmt.bindLong(12, entity.getFunctionType());
        stmt.bindLong(13, entity.getAlarmInterval());
        // alarmSound true binds 1, false binds 0; readEntity turns any nonzero value back into
        // true.
        stmt.bindLong(14, entity.getAlarmSound() ? 1L: 0L);
        stmt.bindLong(15, entity.getPowerFlag());
        stmt.bindLong(16, entity.getWeight());
 
        Date gasTankStartTime = entity.getGasTankStartTime();
        if (gasTankStartTime != null) {
            // Dates are stored as Date.getTime() milliseconds, e.g. a Date of 1000 ms binds 1000
            // and reads back as new Date(1000).
            stmt.bindLong(17, gasTankStartTime.getTime());
        }
        stmt.bindLong(18, entity.getGtsId());
        stmt.bindLong(19, entity.getWeightUnit());
        stmt.bindLong(20, entity.getUpdateTimestamp());
        stmt.bindLong(21, entity.getWeightViewType());
        stmt.bindLong(22, entity.getProbeId());
 
        String companyCode = entity.getCompanyCode();
        if (companyCode != null) {
            stmt.bindString(23, companyCode);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but on a raw SQLiteStatement; any column
     * change must be made to both bodies.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }
        stmt.bindLong(3, entity.getDeviceType());
        stmt.bindLong(4, entity.getSelected());
 
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(5, deviceMac);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(6, deviceId);
        }
        stmt.bindLong(7, entity.getBattery());
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(8, unit);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(9, version);
        }
        stmt.bindLong(10, entity.getProbeNumber());
        stmt.bindLong(11, entity.getIfAmbient());
        stmt.bindLong(12, entity.getFunctionType());
        stmt.bindLong(13, entity.getAlarmInterval());
        stmt.bindLong(14, entity.getAlarmSound() ? 1L: 0L);
        stmt.bindLong(15, entity.getPowerFlag());
        stmt.bindLong(16, entity.getWeight());
 
        Date gasTankStartTime = entity.getGasTankStartTime();
        if (gasTankStartTime != null) {
            stmt.bindLong(17, gasTankStartTime.getTime());
        }
        stmt.bindLong(18, entity.getGtsId());
        stmt.bindLong(19, entity.getWeightUnit());
        stmt.bindLong(20, entity.getUpdateTimestamp());
        stmt.bindLong(21, entity.getWeightViewType());
        stmt.bindLong(22, entity.getProbeId());
 
        String companyCode = entity.getCompanyCode();
        if (companyCode != null) {
            stmt.bindString(23, companyCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0; a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeviceBean readEntity(Cursor cursor, int offset) {
        // Builds a fresh instance from columns offset+0 to offset+22 in constructor order; with
        // offset 3, for example, deviceName comes from column 4 and companyCode from column 25.
        // Nullable columns are checked with isNull first so they become null, NOT NULL columns are
        // read directly, and alarmSound is true for any nonzero value.
        DeviceBean entity = new DeviceBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceName
            cursor.getInt(offset + 2), // deviceType
            cursor.getInt(offset + 3), // selected
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceMac
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceId
            cursor.getInt(offset + 6), // battery
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // unit
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // version
            cursor.getInt(offset + 9), // probeNumber
            cursor.getInt(offset + 10), // ifAmbient
            cursor.getInt(offset + 11), // functionType
            cursor.getInt(offset + 12), // alarmInterval
            cursor.getShort(offset + 13) != 0, // alarmSound
            cursor.getInt(offset + 14), // powerFlag
            cursor.getInt(offset + 15), // weight
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // gasTankStartTime
            cursor.getLong(offset + 17), // gtsId
            cursor.getInt(offset + 18), // weightUnit
            cursor.getLong(offset + 19), // updateTimestamp
            cursor.getInt(offset + 20), // weightViewType
            cursor.getInt(offset + 21), // probeId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // companyCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceBean entity, int offset) {
        // Refills an existing instance through its setters with the same offsets as the
        // constructor path; fields without a column, such as the probe list, signal or BLE handle,
        // keep whatever values the instance already had.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceType(cursor.getInt(offset + 2));
        entity.setSelected(cursor.getInt(offset + 3));
        entity.setDeviceMac(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBattery(cursor.getInt(offset + 6));
        entity.setUnit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProbeNumber(cursor.getInt(offset + 9));
        entity.setIfAmbient(cursor.getInt(offset + 10));
        entity.setFunctionType(cursor.getInt(offset + 11));
        entity.setAlarmInterval(cursor.getInt(offset + 12));
        entity.setAlarmSound(cursor.getShort(offset + 13) != 0);
        entity.setPowerFlag(cursor.getInt(offset + 14));
        entity.setWeight(cursor.getInt(offset + 15));
        entity.setGasTankStartTime(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setGtsId(cursor.getLong(offset + 17));
        entity.setWeightUnit(cursor.getInt(offset + 18));
        entity.setUpdateTimestamp(cursor.getLong(offset + 19));
        entity.setWeightViewType(cursor.getInt(offset + 20));
        entity.setProbeId(cursor.getInt(offset + 21));
        entity.setCompanyCode(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DeviceBean entity, long rowId) {
        // After an insert, copies the row id SQLite assigned back into the entity, so hasKey is
        // true from then on and later updates target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DeviceBean entity) {
        // Accepts a null entity and returns null for it, unlike hasKey below.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DeviceBean entity) {
        // Calls getId directly, so the entity passed in must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
