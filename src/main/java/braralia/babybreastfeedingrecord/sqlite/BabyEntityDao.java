/*
 * Maps BabyEntity objects to rows of the BABY_ENTITY table for greenDAO. Properties fixes each
 * field's column index and name, and createTable and dropTable issue the table DDL. bindValues
 * writes an entity into a prepared statement in that same column order, and readKey and readEntity
 * rebuild values from a cursor row that begins at a given offset. The _id column is the key: an
 * entity with a null id is inserted without one, and updateKeyAfterInsert then copies the new row
 * id back into it. Birthday is stored as epoch milliseconds and read back into a new Date.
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
 * DAO for table "BABY_ENTITY".
*/
public class BabyEntityDao extends AbstractDao<BabyEntity, Long> {

    public static final String TABLENAME = "BABY_ENTITY";

    /**
     * Properties of entity BabyEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals 0 to 3 must match the column order in createTable: statement parameter n is
         * ordinal n-1, and the cursor column is offset plus the ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Birthday = new Property(2, Date.class, "birthday", false, "BIRTHDAY");
        public final static Property Sex = new Property(3, int.class, "sex", false, "SEX");
    }

    public BabyEntityDao(DaoConfig config) {
        super(config);
    }
    
    public BabyEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call skips an existing table instead of failing on it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid, so a row inserted with a NULL _id gets
        // a new id. Without AUTOINCREMENT, SQLite may reuse the id of the highest deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"BABY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"BIRTHDAY\" INTEGER NOT NULL ," + // 2: birthday
                "\"SEX\" INTEGER NOT NULL );"); // 3: sex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BABY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BabyEntity entity) {
        // Clearing first leaves parameter 1 as NULL when this entity has no id, instead of keeping
        // a value bound for an earlier entity; a NULL key lets SQLite assign one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getName());
        // A Date one day after the epoch is bound as 86400000. A null birthday throws
        // NullPointerException here, before the statement runs.
        stmt.bindLong(3, entity.getBirthday().getTime());
        stmt.bindLong(4, entity.getSex());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BabyEntity entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's Database wrapper. Both
        // overloads must keep the same parameter order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getBirthday().getTime());
        stmt.bindLong(4, entity.getSex());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start part way through a wider row; relative
        // column 0 is _id, and NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public BabyEntity readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the full constructor, whose argument order matches the
        // columns at offset+0 to offset+3.
        BabyEntity entity = new BabyEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            new Date(cursor.getLong(offset + 2)), // birthday
            cursor.getInt(offset + 3) // sex
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BabyEntity entity, int offset) {
        // Writes the row into an existing instance through its setters, so an entity already held
        // by the caller can be refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setBirthday(new Date(cursor.getLong(offset + 2)));
        entity.setSex(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BabyEntity entity, long rowId) {
        // Storing the rowId makes later update and delete calls find the row. For example, rowId 5
        // makes getId() return 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BabyEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BabyEntity entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks entities of this type as changeable in place, which matches the
        // setter-based readEntity overload.
        return true;
    }

}
