/*
 * Template for one upgrade step: upgrade calls the subclass's doUpgrade and catches any exception,
 * logging the subclass's simple name rather than rethrowing it.
 */
package com.wallet.ec.common.db.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.wallet.core.util.logger.JackLogUtil;

/**
 * 升级数据库
 */
public abstract class AbsDBUpgrade implements IDBUpgrade {

    @Override
    public void upgrade(SQLiteDatabase db) {
        try {
            doUpgrade(db);
        } catch (Exception e) {
            JackLogUtil.e(getClass().getSimpleName() + " update fail");
        }

    }

    //真正执行升级
    public abstract void doUpgrade(SQLiteDatabase db);
}
