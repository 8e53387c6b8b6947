package braralia.babybreastfeedingrecord.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import e.a.a.b_2;
import e.a.a.i.f;
import e.a.a.j.d_2;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends b_2 {
    /**
     * Raising this triggers onUpgrade; with DevOpenHelper both tables are dropped and recreated
     * empty, losing all records.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(e.a.a.i.a_2 db, boolean ifNotExists) {
        BabyEntityDao.createTable(db, ifNotExists);
        BreastfeedingEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(e.a.a.i.a_2 db, boolean ifExists) {
        BabyEntityDao.dropTable(db, ifExists);
        BreastfeedingEntityDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends e.a.a.i.b_2 {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(e.a.a.i.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false: onCreate runs only for a new database file, so the tables cannot exist yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(e.a.a.i.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // No data is migrated; every row in both tables is lost on a version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new f(db));
    }

    public DaoMaster(e.a.a.i.a_2 db) {
        super(db, SCHEMA_VERSION);
        // Each DAO class must be registered here so DaoSession finds its entry in daoConfigMap.
        registerDaoClass(BabyEntityDao.class);
        registerDaoClass(BreastfeedingEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, d_2.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(d_2 type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens a writable database on each call; DaoManager builds its session the same way.
     */
    public static DaoSession newDevSession(Context context, String name) {
        e.a.a.i.a_2 db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

}
