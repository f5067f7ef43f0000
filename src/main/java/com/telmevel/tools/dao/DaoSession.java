/*
 * Session that owns one FavDao built from a shared config map and registers it for the Fav entity.
 * The config is cloned so this session's identity scope (its cache of loaded entities) is separate
 * from that of any other session.
 */
package com.telmevel.tools.dao;

import com.telmevel.tools.model.fav.Fav;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig favDaoConfig;

    private final FavDao favDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must contain an entry for FavDao.class, otherwise get returns null and clone
        // throws. Cloning keeps the identity scope set up on the next line private to this
        // session.
        favDaoConfig = daoConfigMap.get(FavDao.class).clone();
        favDaoConfig.initIdentityScope(type);

        favDao = new FavDao(favDaoConfig, this);

        registerDao(Fav.class, favDao);
    }

    /**
     * Empties only the identity scope, so later loads read rows from the database again; stored
     * rows are untouched.
     */
    public void clear() {
        favDaoConfig.clearIdentityScope();
    }

    public FavDao getFavDao() {
        return favDao;
    }

}
