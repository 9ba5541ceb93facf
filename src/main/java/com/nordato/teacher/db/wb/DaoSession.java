/*
 * A greenDAO session that exposes one DAO, for WeikeMo entities. The constructor clones the shared
 * WeikeMoDao config so that this session gets its own identity scope of the requested type. It
 * then builds the DAO over that config and registers it for WeikeMo. clear() empties that identity
 * scope.
 */
package com.nordato.teacher.db.wb;

import com.norletia.livemeeting.sdk.wbrecord.mo.WeikeMo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig weikeMoDaoConfig;

    private final WeikeMoDao weikeMoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);


        // The config is cloned so that identity-scope state stays out of the shared map; a missing
        // WeikeMoDao entry makes get return null and the clone call throw.
        weikeMoDaoConfig = daoConfigMap.get(WeikeMoDao.class).clone();
        weikeMoDaoConfig.initIdentityScope(type);


        weikeMoDao = new WeikeMoDao(weikeMoDaoConfig, this);


        registerDao(WeikeMo.class, weikeMoDao);
    }

    /**
     * Drops only the cached entity instances held in the identity scope; rows in the database are
     * left as they are.
     */
    public void clear() {
        weikeMoDaoConfig.clearIdentityScope();

    }

    public WeikeMoDao getWeikeMoDao() {
        return weikeMoDao;
    }


}
