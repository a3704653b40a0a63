/*
 * Holds one instance of each of the five entity DAOs for a given database and registers each one
 * under its entity class. The constructor gives every DAO its own copy of the shared
 * configuration, with an identity scope of the requested type. clear() empties all five scopes at
 * once. The getters only hand out the instances made in the constructor.
 */
package com.zalvotia.kidbook.greendao;

import com.zalvotia.kidbook.bean.ArBook;
import com.zalvotia.kidbook.bean.Cate;
import com.zalvotia.kidbook.bean.CustomMessage;
import com.zalvotia.kidbook.category.Section;
import com.zalvotia.kidbook.msgcenter.CustomContent;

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

    private final DaoConfig arBookDaoConfig;
    private final DaoConfig cateDaoConfig;
    private final DaoConfig customMessageDaoConfig;
    private final DaoConfig sectionDaoConfig;
    private final DaoConfig customContentDaoConfig;

    private final ArBookDao arBookDao;
    private final CateDao cateDao;
    private final CustomMessageDao customMessageDao;
    private final SectionDao sectionDao;
    private final CustomContentDao customContentDao;

    /**
     * daoConfigMap must hold an entry for each of the five DAO classes; a missing one makes get
     * return null, and the call to clone then throws a NullPointerException. Cloning keeps the
     * identity scopes set up here out of the configs shared in the map. Every config is prepared
     * before any DAO is built from it.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        arBookDaoConfig = daoConfigMap.get(ArBookDao.class).clone();
        // type picks the kind of identity scope for this config, and the same type applies to all
        // five configs.
        arBookDaoConfig.initIdentityScope(type);

        cateDaoConfig = daoConfigMap.get(CateDao.class).clone();
        cateDaoConfig.initIdentityScope(type);

        customMessageDaoConfig = daoConfigMap.get(CustomMessageDao.class).clone();
        customMessageDaoConfig.initIdentityScope(type);

        sectionDaoConfig = daoConfigMap.get(SectionDao.class).clone();
        sectionDaoConfig.initIdentityScope(type);

        customContentDaoConfig = daoConfigMap.get(CustomContentDao.class).clone();
        customContentDaoConfig.initIdentityScope(type);

        // Each DAO is built from its own cloned config and this session, so all five share the
        // session's database.
        arBookDao = new ArBookDao(arBookDaoConfig, this);
        cateDao = new CateDao(cateDaoConfig, this);
        customMessageDao = new CustomMessageDao(customMessageDaoConfig, this);
        sectionDao = new SectionDao(sectionDaoConfig, this);
        customContentDao = new CustomContentDao(customContentDaoConfig, this);

        // Registration maps each entity class to its DAO, so that base-session methods given an
        // entity object can find the DAO for its class.
        registerDao(ArBook.class, arBookDao);
        registerDao(Cate.class, cateDao);
        registerDao(CustomMessage.class, customMessageDao);
        registerDao(Section.class, sectionDao);
        registerDao(CustomContent.class, customContentDao);
    }
    
    /**
     * Empties all five identity scopes, dropping whatever entity instances they hold for this
     * session.
     */
    public void clear() {
        arBookDaoConfig.clearIdentityScope();
        cateDaoConfig.clearIdentityScope();
        customMessageDaoConfig.clearIdentityScope();
        sectionDaoConfig.clearIdentityScope();
        customContentDaoConfig.clearIdentityScope();
    }

    public ArBookDao getArBookDao() {
        return arBookDao;
    }

    public CateDao getCateDao() {
        return cateDao;
    }

    public CustomMessageDao getCustomMessageDao() {
        return customMessageDao;
    }

    public SectionDao getSectionDao() {
        return sectionDao;
    }

    public CustomContentDao getCustomContentDao() {
        return customContentDao;
    }

}
