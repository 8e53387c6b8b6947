/*
 * Gives one session its own DAO for each entity type. For each type it clones the config DaoMaster
 * registered, sets the requested identity scope on the clone, builds the DAO on it and registers
 * the DAO by entity class for the session's generic methods. clear() empties both identity caches.
 */
package braralia.babybreastfeedingrecord.sqlite;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig babyEntityDaoConfig;
    private final DaoConfig breastfeedingEntityDaoConfig;

    private final BabyEntityDao babyEntityDao;
    private final BreastfeedingEntityDao breastfeedingEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope instead of sharing one cache with
        // other sessions made from the same map.
        babyEntityDaoConfig = daoConfigMap.get(BabyEntityDao.class).clone();
        babyEntityDaoConfig.initIdentityScope(type);

        breastfeedingEntityDaoConfig = daoConfigMap.get(BreastfeedingEntityDao.class).clone();
        breastfeedingEntityDaoConfig.initIdentityScope(type);

        babyEntityDao = new BabyEntityDao(babyEntityDaoConfig, this);
        breastfeedingEntityDao = new BreastfeedingEntityDao(breastfeedingEntityDaoConfig, this);

        registerDao(BabyEntity.class, babyEntityDao);
        registerDao(BreastfeedingEntity.class, breastfeedingEntityDao);
    }
    
    /**
     * After clearing, loads read rows from the database again instead of returning cached objects.
     */
    public void clear() {
        babyEntityDaoConfig.clearIdentityScope();
        breastfeedingEntityDaoConfig.clearIdentityScope();
    }

    public BabyEntityDao getBabyEntityDao() {
        return babyEntityDao;
    }

    public BreastfeedingEntityDao getBreastfeedingEntityDao() {
        return breastfeedingEntityDao;
    }

}
