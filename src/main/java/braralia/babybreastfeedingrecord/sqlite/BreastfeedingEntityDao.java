/*
 * Maps BreastfeedingEntity objects to rows of BREASTFEEDING_ENTITY for greenDAO. Properties fixes
 * each field's ordinal and column name, and createTable and dropTable issue the DDL. bindValues
 * writes an entity into statement parameters 1 to 7 in that order, and readKey and readEntity read
 * cursor columns from a given offset in the same order. A null id is left for SQLite to assign,
 * and updateKeyAfterInsert copies the new row id back into the entity. The date is kept as epoch
 * milliseconds.
 */
package braralia.babybreastfeedingrecord.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "BREASTFEEDING_ENTITY".
*/
public class BreastfeedingEntityDao extends AbstractDao<BreastfeedingEntity, Long> {

    public static final String TABLENAME = "BREASTFEEDING_ENTITY";

    /**
     * Properties of entity BreastfeedingEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal must match the column position in createTable, the bind index minus one and
         * the cursor offset used in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BabyID = new Property(1, long.class, "babyID", false, "BABY_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Date = new Property(3, java.util.Date.class, "date", false, "DATE");
        public final static Property Category = new Property(4, int.class, "category", false, "CATEGORY");
        public final static Property Capacity = new Property(5, int.class, "capacity", false, "CAPACITY");
        public final static Property Memo = new Property(6, String.class, "memo", false, "MEMO");
    }

    public BreastfeedingEntityDao(DaoConfig config) {
        super(config);
    }
    
    public BreastfeedingEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never hand out the id of a deleted row again, unlike
        // BABY_ENTITY. Every other column is NOT NULL, so the name and memo must be non-null
        // strings for an insert to succeed.
        db.execSQL("CREATE TABLE " + constraint + "\"BREASTFEEDING_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BABY_ID\" INTEGER NOT NULL ," + // 1: babyID
                "\"NAME\" TEXT NOT NULL ," + // 2: name
                "\"DATE\" INTEGER NOT NULL ," + // 3: date
                "\"CATEGORY\" INTEGER NOT NULL ," + // 4: category
                "\"CAPACITY\" INTEGER NOT NULL ," + // 5: capacity
                "\"MEMO\" TEXT NOT NULL );"); // 6: memo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BREASTFEEDING_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BreastfeedingEntity entity) {
        // Clearing keeps a previous entity's id from staying bound when this one has none, so
        // parameter 1 is NULL and SQLite picks the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // babyID, category and capacity are primitives, so they are always bound; the int fields
        // are widened to long for the INTEGER columns.
        stmt.bindLong(2, entity.getBabyID());
        stmt.bindString(3, entity.getName());
        // A null date throws NullPointerException here. For example, a date one hour after the
        // epoch is stored as 3600000.
        stmt.bindLong(4, entity.getDate().getTime());
        stmt.bindLong(5, entity.getCategory());
        stmt.bindLong(6, entity.getCapacity());
        stmt.bindString(7, entity.getMemo());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BreastfeedingEntity entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's Database wrapper. Any change to the
        // order must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBabyID());
        stmt.bindString(3, entity.getName());
        stmt.bindLong(4, entity.getDate().getTime());
        stmt.bindLong(5, entity.getCategory());
        stmt.bindLong(6, entity.getCapacity());
        stmt.bindString(7, entity.getMemo());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public BreastfeedingEntity readEntity(Cursor cursor, int offset) {
        // Reads the seven columns starting at offset, in constructor order. The date comes back as
        // a new Date built from the stored milliseconds.
        BreastfeedingEntity entity = new BreastfeedingEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // babyID
            cursor.getString(offset + 2), // name
            new java.util.Date(cursor.getLong(offset + 3)), // date
            cursor.getInt(offset + 4), // category
            cursor.getInt(offset + 5), // capacity
            cursor.getString(offset + 6) // memo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BreastfeedingEntity entity, int offset) {
        // Fills an existing instance through its setters, so an object the caller already holds
        // can be refreshed from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBabyID(cursor.getLong(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setDate(new java.util.Date(cursor.getLong(offset + 3)));
        entity.setCategory(cursor.getInt(offset + 4));
        entity.setCapacity(cursor.getInt(offset + 5));
        entity.setMemo(cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BreastfeedingEntity entity, long rowId) {
        // For example, an insert that returns rowId 7 leaves entity.getId() equal to 7, so later
        // updates and deletes target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BreastfeedingEntity entity) {
        // Null-tolerant, unlike hasKey, which calls getId() directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BreastfeedingEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
