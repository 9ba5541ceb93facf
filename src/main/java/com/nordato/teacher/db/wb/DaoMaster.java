/*
 * Registers WeikeMoDao with the greenDAO master at a single schema version and hands out sessions
 * over the same database. The no-argument newSession uses a session identity scope, so entities
 * loaded through one session are cached by key within it. OpenHelper creates the table on first
 * open.
 */
package com.nordato.teacher.db.wb;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The schema of the recorder's local database (one table, WeikeMo) and the sessions over it.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both the master and OpenHelper take this number, so they stay in step.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(WeikeMoDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first open. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false gives a plain CREATE TABLE; onCreate runs only for a new database, where the
            // table does not exist yet.
            WeikeMoDao.createTable(db, false);
        }
    }
}
