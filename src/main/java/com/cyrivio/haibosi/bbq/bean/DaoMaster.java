/*
 * Entry point for the greenDAO schema: it creates or drops all eight tables, registers the eight
 * DAO classes, and opens sessions. Construction registers each DAO class, filling the inherited
 * daoConfigMap, which newSession hands to DaoSession. The OpenHelper classes tie table creation to
 * SQLiteOpenHelper's version checks, using SCHEMA_VERSION. With DevOpenHelper, any version change
 * drops every table and recreates it, so all stored data is lost.
 */
package com.cyrivio.haibosi.bbq.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers; a database stored under a different version makes DevOpenHelper
     * run onUpgrade.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists false makes creation fail on a table that is already there instead of
        // keeping it silently.
        CompanyInfoBeanDao.createTable(db, ifNotExists);
        DeviceBeanDao.createTable(db, ifNotExists);
        DeviceParaBeanDao.createTable(db, ifNotExists);
        GasTankSpecBeanDao.createTable(db, ifNotExists);
        GroupBeanDao.createTable(db, ifNotExists);
        ProbeBeanDao.createTable(db, ifNotExists);
        RecordBeanDao.createTable(db, ifNotExists);
        TempBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Each drop uses the same ifExists flag, so with false a missing table stops the sequence
        // with an SQL error.
        CompanyInfoBeanDao.dropTable(db, ifExists);
        DeviceBeanDao.dropTable(db, ifExists);
        DeviceParaBeanDao.dropTable(db, ifExists);
        GasTankSpecBeanDao.dropTable(db, ifExists);
        GroupBeanDao.dropTable(db, ifExists);
        ProbeBeanDao.dropTable(db, ifExists);
        RecordBeanDao.dropTable(db, ifExists);
        TempBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because onUpgrade is left to subclasses; onCreate runs only when the database file
     * has no tables yet.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because onCreate runs only on a new, empty database.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so a partly built schema does not fail, then rebuilds empty
            // tables at the current version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Opens a writable database through DevOpenHelper, so an outdated schema is wiped when the
     * database opens, then returns a session with session-scoped identity caching.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface and delegates to the
        // other constructor.
        this(new StandardDatabase(db));
    }

    /**
     * Each registration adds a DaoConfig to daoConfigMap; DaoSession looks up all eight, so a DAO
     * missing here makes session construction fail.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CompanyInfoBeanDao.class);
        registerDaoClass(DeviceBeanDao.class);
        registerDaoClass(DeviceParaBeanDao.class);
        registerDaoClass(GasTankSpecBeanDao.class);
        registerDaoClass(GroupBeanDao.class);
        registerDaoClass(ProbeBeanDao.class);
        registerDaoClass(RecordBeanDao.class);
        registerDaoClass(TempBeanDao.class);
    }
    
    public DaoSession newSession() {
        // IdentityScopeType.Session makes each session cache loaded entities by key, so loading
        // the same row twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
