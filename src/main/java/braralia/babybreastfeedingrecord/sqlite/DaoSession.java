package braralia.babybreastfeedingrecord.sqlite;

import e.a.a.c_2;
import e.a.a.j.d_2;
import e.a.a.k.a_2;

import java.util.Map;

/**
 * @see e.a.a.c_2
 */
public class DaoSession extends c_2 {

    private final a_2 babyEntityDaoConfig;
    private final a_2 breastfeedingEntityDaoConfig;

    private final BabyEntityDao babyEntityDao;
    private final BreastfeedingEntityDao breastfeedingEntityDao;

    public DaoSession(e.a.a.i.a_2 db, d_2 type, Map<Class<? extends e.a.a.a_2<?, ?>>, a_2>
            daoConfigMap) {
        super(db);

        // A NullPointerException is thrown here if the DAO class was not registered in DaoMaster's
        // constructor.
        babyEntityDaoConfig = daoConfigMap.get(BabyEntityDao.class).clone();
        babyEntityDaoConfig.a(type);

        breastfeedingEntityDaoConfig = daoConfigMap.get(BreastfeedingEntityDao.class).clone();
        breastfeedingEntityDaoConfig.a(type);

        // Each DAO receives this session and the config object prepared just above.
        babyEntityDao = new BabyEntityDao(babyEntityDaoConfig, this);
        breastfeedingEntityDao = new BreastfeedingEntityDao(breastfeedingEntityDaoConfig, this);

        registerDao(BabyEntity.class, babyEntityDao);
        registerDao(BreastfeedingEntity.class, breastfeedingEntityDao);
    }
    
    public void clear() {
        babyEntityDaoConfig.b();
        breastfeedingEntityDaoConfig.b();
    }

    /**
     * Always returns the same DAO created in the constructor.
     */
    public BabyEntityDao getBabyEntityDao() {
        return babyEntityDao;
    }

    public BreastfeedingEntityDao getBreastfeedingEntityDao() {
        return breastfeedingEntityDao;
    }

}
