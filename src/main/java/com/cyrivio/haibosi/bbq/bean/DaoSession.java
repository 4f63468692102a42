/*
 * Bundles one DAO per entity type over a shared database, each with its own identity cache. The
 * constructor clones every DaoConfig from the master's map, so this session's identity scope does
 * not touch the master's configs or other sessions. It then creates the DAOs, passing this
 * session, and registers each under its entity class so the session's generic entity calls can
 * route to the right DAO. The caller gets a specific DAO through its getter and calls clear to
 * drop cached entities.
 */
package com.cyrivio.haibosi.bbq.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones; each holds the identity scope used by the DAO below.
     */
    private final DaoConfig companyInfoBeanDaoConfig;
    private final DaoConfig deviceBeanDaoConfig;
    private final DaoConfig deviceParaBeanDaoConfig;
    private final DaoConfig gasTankSpecBeanDaoConfig;
    private final DaoConfig groupBeanDaoConfig;
    private final DaoConfig probeBeanDaoConfig;
    private final DaoConfig recordBeanDaoConfig;
    private final DaoConfig tempBeanDaoConfig;

    private final CompanyInfoBeanDao companyInfoBeanDao;
    private final DeviceBeanDao deviceBeanDao;
    private final DeviceParaBeanDao deviceParaBeanDao;
    private final GasTankSpecBeanDao gasTankSpecBeanDao;
    private final GroupBeanDao groupBeanDao;
    private final ProbeBeanDao probeBeanDao;
    private final RecordBeanDao recordBeanDao;
    private final TempBeanDao tempBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for an unregistered DAO class, so this line throws unless DaoMaster
        // registered CompanyInfoBeanDao; clone keeps the identity scope private to this session.
        companyInfoBeanDaoConfig = daoConfigMap.get(CompanyInfoBeanDao.class).clone();
        // The scope type comes from the caller; Session caches by key and None disables caching.
        companyInfoBeanDaoConfig.initIdentityScope(type);

        deviceBeanDaoConfig = daoConfigMap.get(DeviceBeanDao.class).clone();
        deviceBeanDaoConfig.initIdentityScope(type);

        deviceParaBeanDaoConfig = daoConfigMap.get(DeviceParaBeanDao.class).clone();
        deviceParaBeanDaoConfig.initIdentityScope(type);

        gasTankSpecBeanDaoConfig = daoConfigMap.get(GasTankSpecBeanDao.class).clone();
        gasTankSpecBeanDaoConfig.initIdentityScope(type);

        groupBeanDaoConfig = daoConfigMap.get(GroupBeanDao.class).clone();
        groupBeanDaoConfig.initIdentityScope(type);

        probeBeanDaoConfig = daoConfigMap.get(ProbeBeanDao.class).clone();
        probeBeanDaoConfig.initIdentityScope(type);

        recordBeanDaoConfig = daoConfigMap.get(RecordBeanDao.class).clone();
        recordBeanDaoConfig.initIdentityScope(type);

        tempBeanDaoConfig = daoConfigMap.get(TempBeanDao.class).clone();
        tempBeanDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, since each DAO is created
        // with its config.
        companyInfoBeanDao = new CompanyInfoBeanDao(companyInfoBeanDaoConfig, this);
        deviceBeanDao = new DeviceBeanDao(deviceBeanDaoConfig, this);
        deviceParaBeanDao = new DeviceParaBeanDao(deviceParaBeanDaoConfig, this);
        gasTankSpecBeanDao = new GasTankSpecBeanDao(gasTankSpecBeanDaoConfig, this);
        groupBeanDao = new GroupBeanDao(groupBeanDaoConfig, this);
        probeBeanDao = new ProbeBeanDao(probeBeanDaoConfig, this);
        recordBeanDao = new RecordBeanDao(recordBeanDaoConfig, this);
        tempBeanDao = new TempBeanDao(tempBeanDaoConfig, this);

        // Maps each entity class to its DAO, so the inherited entity-based session calls use it.
        registerDao(CompanyInfoBean.class, companyInfoBeanDao);
        registerDao(DeviceBean.class, deviceBeanDao);
        registerDao(DeviceParaBean.class, deviceParaBeanDao);
        registerDao(GasTankSpecBean.class, gasTankSpecBeanDao);
        registerDao(GroupBean.class, groupBeanDao);
        registerDao(ProbeBean.class, probeBeanDao);
        registerDao(RecordBean.class, recordBeanDao);
        registerDao(TempBean.class, tempBeanDao);
    }
    
    /**
     * Empties each identity cache without touching the database; afterwards, loading a row builds
     * a new object instead of returning the cached one.
     */
    public void clear() {
        companyInfoBeanDaoConfig.clearIdentityScope();
        deviceBeanDaoConfig.clearIdentityScope();
        deviceParaBeanDaoConfig.clearIdentityScope();
        gasTankSpecBeanDaoConfig.clearIdentityScope();
        groupBeanDaoConfig.clearIdentityScope();
        probeBeanDaoConfig.clearIdentityScope();
        recordBeanDaoConfig.clearIdentityScope();
        tempBeanDaoConfig.clearIdentityScope();
    }

    public CompanyInfoBeanDao getCompanyInfoBeanDao() {
        return companyInfoBeanDao;
    }

    public DeviceBeanDao getDeviceBeanDao() {
        return deviceBeanDao;
    }

    public DeviceParaBeanDao getDeviceParaBeanDao() {
        return deviceParaBeanDao;
    }

    public GasTankSpecBeanDao getGasTankSpecBeanDao() {
        return gasTankSpecBeanDao;
    }

    public GroupBeanDao getGroupBeanDao() {
        return groupBeanDao;
    }

    public ProbeBeanDao getProbeBeanDao() {
        return probeBeanDao;
    }

    public RecordBeanDao getRecordBeanDao() {
        return recordBeanDao;
    }

    public TempBeanDao getTempBeanDao() {
        return tempBeanDao;
    }

}
