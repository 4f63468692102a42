/*
 * Maps CompanyInfoBean to the SQLite table COMPANY_INFO_BEAN through greenDAO's AbstractDao, which
 * calls these hooks to bind, read and key entities. Writing goes through bindValues, which fills
 * statement slots 1–8; reading goes through readEntity, which pulls cursor columns offset+0 to
 * offset+7 in the same field order. The column order in createTable, the Properties ordinals, the
 * bind slots and the cursor offsets must all match, so a column change has to update all four.
 * Insert sets the generated id on the entity through updateKeyAfterInsert.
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
 * DAO for table "COMPANY_INFO_BEAN".
 */
public class CompanyInfoBeanDao extends AbstractDao<CompanyInfoBean, Long> {

    /**
     * Table name shared by createTable, dropTable and greenDAO's generated SQL.
     */
    public static final String TABLENAME = "COMPANY_INFO_BEAN";

    /**
     * Properties of entity CompanyInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used by cursor offsets; the fourth marks the
         * primary key, stored in SQLite's conventional "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CompanyCode = new Property(1, String.class, "companyCode", false, "COMPANY_CODE");
        public final static Property CompanyEmail = new Property(2, String.class, "companyEmail", false, "COMPANY_EMAIL");
        public final static Property CompanyUrl = new Property(3, String.class, "companyUrl", false, "COMPANY_URL");
        public final static Property TitleIcon = new Property(4, int.class, "titleIcon", false, "TITLE_ICON");
        public final static Property StartIcon = new Property(5, int.class, "startIcon", false, "START_ICON");
        public final static Property StartTitle = new Property(6, String.class, "startTitle", false, "START_TITLE");
        public final static Property ActivityLink = new Property(7, String.class, "activityLink", false, "ACTIVITY_LINK");
    }


    /**
     * Standalone form without a session; the session form below is what DaoSession uses.
     */
    public CompanyInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CompanyInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEXT columns may hold NULL, but the two icon columns are NOT NULL, which matches their
        // int fields and the unchecked getInt reads.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPANY_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COMPANY_CODE\" TEXT," + // 1: companyCode
                "\"COMPANY_EMAIL\" TEXT," + // 2: companyEmail
                "\"COMPANY_URL\" TEXT," + // 3: companyUrl
                "\"TITLE_ICON\" INTEGER NOT NULL ," + // 4: titleIcon
                "\"START_ICON\" INTEGER NOT NULL ," + // 5: startIcon
                "\"START_TITLE\" TEXT," + // 6: startTitle
                "\"ACTIVITY_LINK\" TEXT);"); // 7: activityLink
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPANY_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CompanyInfoBean entity) {
        // Compiled statements are reused across entities, so stale values from the previous entity
        // must be cleared; a skipped null field then binds as SQL NULL.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, so SQLite assigns a new AUTOINCREMENT row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String companyCode = entity.getCompanyCode();
        if (companyCode != null) {
            stmt.bindString(2, companyCode);
        }
 
        String companyEmail = entity.getCompanyEmail();
        if (companyEmail != null) {
            stmt.bindString(3, companyEmail);
        }
 
        String companyUrl = entity.getCompanyUrl();
        if (companyUrl != null) {
            stmt.bindString(4, companyUrl);
        }
        // Primitive ints are always bound; an unset icon is stored as 0.
        stmt.bindLong(5, entity.getTitleIcon());
        stmt.bindLong(6, entity.getStartIcon());
 
        String startTitle = entity.getStartTitle();
        if (startTitle != null) {
            stmt.bindString(7, startTitle);
        }
 
        String activityLink = entity.getActivityLink();
        if (activityLink != null) {
            stmt.bindString(8, activityLink);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CompanyInfoBean entity) {
        // Same binding as the DatabaseStatement version, for callers that hold a raw Android
        // SQLiteStatement; the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String companyCode = entity.getCompanyCode();
        if (companyCode != null) {
            stmt.bindString(2, companyCode);
        }
 
        String companyEmail = entity.getCompanyEmail();
        if (companyEmail != null) {
            stmt.bindString(3, companyEmail);
        }
 
        String companyUrl = entity.getCompanyUrl();
        if (companyUrl != null) {
            stmt.bindString(4, companyUrl);
        }
        stmt.bindLong(5, entity.getTitleIcon());
        stmt.bindLong(6, entity.getStartIcon());
 
        String startTitle = entity.getStartTitle();
        if (startTitle != null) {
            stmt.bindString(7, startTitle);
        }
 
        String activityLink = entity.getActivityLink();
        if (activityLink != null) {
            stmt.bindString(8, activityLink);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset+0; offset lets the row start part way through a joined
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CompanyInfoBean readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so with offset 3 the id comes from column 3 and
        // activityLink from column 10; each nullable column is checked first so NULL becomes null
        // rather than 0 or an empty string.
        CompanyInfoBean entity = new CompanyInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // companyCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // companyEmail
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // companyUrl
            cursor.getInt(offset + 4), // titleIcon
            cursor.getInt(offset + 5), // startIcon
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // startTitle
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // activityLink
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CompanyInfoBean entity, int offset) {
        // Refills an existing object in place, using the same offsets as the constructing form, so
        // refresh keeps the same instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanyEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompanyUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitleIcon(cursor.getInt(offset + 4));
        entity.setStartIcon(cursor.getInt(offset + 5));
        entity.setStartTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setActivityLink(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CompanyInfoBean entity, long rowId) {
        // Called after insert with SQLite's row id, so the entity now holds its key and later
        // updates or deletes can find it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CompanyInfoBean entity) {
        // Returns null both for a null entity and for an entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CompanyInfoBean entity) {
        // A null id means the entity has no database row yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls to write changed fields back to existing rows.
        return true;
    }
    
}
