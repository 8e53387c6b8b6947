package braralia.babybreastfeedingrecord.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import e.a.a.a_2;
import e.a.a.g;
import e.a.a.i.c_2;

import java.util.Date;

/**
 * DAO for table "BABY_ENTITY".
*/
public class BabyEntityDao extends a_2<BabyEntity, Long> {

    public static final String TABLENAME = "BABY_ENTITY";

    /**
     * Properties of entity BabyEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must match the readEntity offsets and the CREATE TABLE column order; bind
         * indexes are these plus one.
         */
        public final static g Id = new g(0, Long.class, "id", true, "_id");
        public final static g Name = new g(1, String.class, "name", false, "NAME");
        public final static g Birthday = new g(2, Date.class, "birthday", false, "BIRTHDAY");
        public final static g Sex = new g(3, int.class, "sex", false, "SEX");
    }

    public BabyEntityDao(e.a.a.k.a_2 config) {
        super(config);
    }
    
    public BabyEntityDao(e.a.a.k.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(e.a.a.i.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id has no AUTOINCREMENT, so SQLite may reuse the id of a deleted newest row, unlike
        // BREASTFEEDING_ENTITY.
        db.a("CREATE TABLE " + constraint + "\"BABY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"BIRTHDAY\" INTEGER NOT NULL ," + // 2: birthday
                "\"SEX\" INTEGER NOT NULL );"); // 3: sex
    }

    /** Drops the underlying database table. */
    public static void dropTable(e.a.a.i.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BABY_ENTITY\"";
        db.a(sql);
    }

    /**
     * Both bindValues overloads must bind the same values at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BabyEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getName());
        // Birthday is stored as epoch milliseconds; a null name or birthday throws here, matching
        // the NOT NULL columns.
        stmt.bindLong(3, entity.getBirthday().getTime());
        stmt.bindLong(4, entity.getSex());
    }

    @Override
    protected final void bindValues(c_2 stmt, BabyEntity entity) {
        stmt.c();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.getName());
        stmt.a(3, entity.getBirthday().getTime());
        stmt.a(4, entity.getSex());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public BabyEntity readEntity(Cursor cursor, int offset) {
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
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setBirthday(new Date(cursor.getLong(offset + 2)));
        entity.setSex(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BabyEntity entity, long rowId) {
        // The row id assigned on insert becomes the entity's id.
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
        // Null id means no key; the entity must not be null here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
