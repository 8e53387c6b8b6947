package braralia.babybreastfeedingrecord.utils;

import android.content.Context;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

import braralia.babybreastfeedingrecord.sqlite.BabyEntityDao;
import braralia.babybreastfeedingrecord.sqlite.BreastfeedingEntityDao;
import braralia.babybreastfeedingrecord.sqlite.DaoMaster;
import braralia.babybreastfeedingrecord.sqlite.DaoSession;

/**
 * 使用單一物件模式避免重複實體
 */
public class DaoManager {

    private DaoSession session;
    private static DaoManager instance;

    private DaoManager(Context context) {

        // The file name must match the baby.db path that BackupUtils copies on export and import.
        DatabaseOpenHelper helper = new DaoMaster.DevOpenHelper(context, "baby.db");
        session = new DaoMaster(helper.getWritableDb()).newSession();

    }

    /**
     * Created on the first call, and again on the first call after close(); later calls ignore
     * their context and return the same instance.
     */
    public static DaoManager getInstance(Context context) {
        if (instance== null) {
            instance = new DaoManager(context);
        }
        return instance;
    }

    /**
     * Closes the open database so that its file can be replaced; the next getInstance opens the
     * file again in a new session.
     */
    public static void close() {
        if (instance != null) {
            instance.session.getDatabase().close();
            instance = null;
        }
    }

    public BabyEntityDao getBabyDao() {
        return session.getBabyEntityDao();
    }

    public BreastfeedingEntityDao getBreastfeedingDao() {
        return session.getBreastfeedingEntityDao();
    }

}
